package com.galmeto.base.constants

/** The user's place in a guild, as the server numbers it. */
enum class UserType(val type: Int) {
    Normal(0),
    Member(1),
    Admin(2),
    GuildPresident(3)
}
