package com.galmeto.base.bean

/** The people near the user: those live now, and the others. */
class NearAllBean {
    var online_list: List<NearbyModel> = listOf()
    var offline_list: List<NearbyModel> = listOf()
}
