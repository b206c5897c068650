package com.galmeto.base.bean

/** Asks the room to rejoin its IM group. */
class RenewImBean
