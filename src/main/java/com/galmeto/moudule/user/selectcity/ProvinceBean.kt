package com.galmeto.moudule.user.selectcity

import java.io.Serializable

/** A province of assets/city.json with its cities and index letter; itemViewType: the row it makes in the province list. */
class ProvinceBean(val citys: List<CityBean>, val name: String, val letter: String, var itemViewType: Int = 0) : Serializable
