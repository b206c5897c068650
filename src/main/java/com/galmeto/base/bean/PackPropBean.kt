package com.galmeto.base.bean

class PackPropBean
