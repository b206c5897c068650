/*
 * The placements that BasePNdialogFragment.onStart turns into window gravity and size.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

enum class GravityEnum {
    Center, Bottom, HeightFullScreen
}
