package com.galmeto.base.bean

class OfficialMsgBean
