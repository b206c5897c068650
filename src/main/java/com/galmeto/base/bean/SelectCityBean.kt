package com.galmeto.base.bean

/** The hot cities the city picker offers first. */
class SelectCityBean {
    var hot: List<String> = listOf()
}
