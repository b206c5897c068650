package com.galmeto.base.bean

/** The level from which the room's games open, as the server changed it. */
class FromBackgroundGameLevelBean
