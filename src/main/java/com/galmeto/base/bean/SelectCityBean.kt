package com.galmeto.base.bean

class SelectCityBean
