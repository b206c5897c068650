package com.galmeto.base.bean

class AliPayResultBean
