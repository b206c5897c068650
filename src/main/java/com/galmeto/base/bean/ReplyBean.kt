package com.galmeto.base.bean

class ReplyBean
