package com.galmeto.base.bean

/** One egg on the smash-an-egg page: type 1 is the one to smash. */
class EggModel {
    var type: Int = 0
}
