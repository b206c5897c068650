package com.galmeto.base.bean

/** How a lucky race ended. */
class RaceResultBean
