package com.galmeto.base.dialog.lifecycledialog

import android.view.Window

/** puts the window at [gravity] (a Gravity), [yOffset] pixels from there */
fun Window.applyGravityStyle(gravity: Int, yOffset: Int) {
    setGravity(gravity)
    attributes = attributes.apply { y = yOffset }
}
