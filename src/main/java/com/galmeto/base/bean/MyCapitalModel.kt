package com.galmeto.base.bean

/**
 * Declares a class with no properties or methods, so its instances hold no state.
 */
class MyCapitalModel
