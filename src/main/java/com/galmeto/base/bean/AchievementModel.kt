package com.galmeto.base.bean

/** A user's medals by category, and the one worn (onuse; "vip" with onuse_vip_level for the VIP medal of that level). */
class AchievementModel {
    var onuse: String = ""
    var onuse_vip_level: String = ""
    var medalsItems: MedalsItemsBean = MedalsItemsBean()

    class MedalsItemsBean {
        var items: List<ItemsBean> = listOf()

        class ItemsBean {
            var field: String = ""
            var name: String = ""
            var img: String = ""
            var new_category: String = ""
            /** 1: the user has it */
            var status: Int = 0
            var isOnWeared: Boolean = false
        }
    }
}
