/*
 * Declares the configuration calls offered inside an image-loading block.
 */
package com.galmeto.base.utils.dsl

interface  GlideDSL {
    //单个形状
    fun singleTransform(singleTransform: (SingleTransform.() -> Unit)? = null)
    //复杂组合形状
    fun mutiTransform( )


}
