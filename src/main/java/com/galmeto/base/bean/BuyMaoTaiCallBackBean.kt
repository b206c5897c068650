package com.galmeto.base.bean

/** The result of a WeChat payment for the Maotai offer: code 0 is paid. */
class BuyMaoTaiCallBackBean(val code: Int)
