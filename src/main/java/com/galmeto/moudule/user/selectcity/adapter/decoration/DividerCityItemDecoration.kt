package com.galmeto.moudule.user.selectcity.adapter.decoration

/** The line under each city: the province list's. */
typealias DividerCityItemDecoration = DividerProvinceItemDecoration
