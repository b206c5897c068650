package com.quararen.ut.constans

object Constants {
    /** debug build: routing logs and checks on */
    @JvmField
    val a = false
}
