/*
 * Loads an image URL into an ImageView through Glide, optionally configured by a GlideDSL block.
 */
@file:JvmName("GlideDSLKt")

package com.galmeto.base.utils.dsl

import android.widget.ImageView

import com.bumptech.glide.Glide

fun  ImageView.startGlideLoad(url: String, init: (GlideDSL.() -> Unit)? = null ){
    val requestManger = Glide.with(this)
    val requestBuilder = requestManger.load(url)
    // With a block, the load starts only if the block calls singleTransform, which ends with into.
    if (init != null) {
        val impl = GlideDSLImpl()
        impl.setContext(this,requestBuilder)
        init(impl)
    }else{
        requestBuilder.into(this)
    }



}
