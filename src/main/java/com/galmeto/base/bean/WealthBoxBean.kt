package com.galmeto.base.bean

class WealthBoxBean
