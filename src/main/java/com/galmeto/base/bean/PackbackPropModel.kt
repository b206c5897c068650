package com.galmeto.base.bean

/** A prop in the user's backpack. */
class PackbackPropModel {
    /** a gift bought from the backpack */
    class RucksackGrabBeen
}
