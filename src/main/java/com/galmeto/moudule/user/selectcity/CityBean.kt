package com.galmeto.moudule.user.selectcity

/** A city of a province, with its index letter. */
class CityBean(name: String, val letter: String) : AreaBean(name)
