package com.galmeto.base.dialog.lifecycledialog

/**
 * A dialog whose answers carry nothing in particular.
 */
abstract class BaseDialogFragment : BasePNdialogFragment<Any, Any>() {
    interface BaseDialogListener : BasePNdialogListener<Any, Any>
}
