/*
 * Lets a web page ask its host to show or hide the toolbar.
 */
package web

interface OnUpdateToolBarListener {
    fun setToolbarVisible(isVisible: Boolean)
}
