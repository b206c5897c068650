package com.galmeto.base.bean

/**
 * Immutable holder for a room game entry: text fields are nullable, while the three flag fields
 * are non-null Ints.
 */
data class RoomGameModel(
    val href: String?,
    val id: String?,
    val img: String?,
    val is_half_screen: Int,
    val onclick: Int,
    val open_type: Int,
    val title: String?
)
