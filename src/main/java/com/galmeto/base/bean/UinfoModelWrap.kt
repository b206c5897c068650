package com.galmeto.base.bean

class UinfoModelWrap
