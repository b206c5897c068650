package com.galmeto.base.bean

/** A new king of the room's ranking. */
class ReplaceKingRank
