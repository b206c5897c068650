package com.galmeto.base.bean

class ConfigBean
