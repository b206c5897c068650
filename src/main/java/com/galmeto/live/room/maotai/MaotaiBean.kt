package com.galmeto.live.room.maotai

/** Where a Maotai round stands: gifts sent so far, gifts that open it, the round, the user's own count, and the last sender. */
class MaotaiBean(val maotai_num: Int, val open_num: Int, val periodical: Int, val my_award: Int, val send_uid: Int)
