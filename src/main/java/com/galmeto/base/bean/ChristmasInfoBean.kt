package com.galmeto.base.bean

/** The room's Christmas event state. */
class ChristmasInfoBean
