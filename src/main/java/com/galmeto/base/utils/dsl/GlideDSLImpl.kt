/*
 * Holds a Glide request builder and its target view, and lets a caller's block set shape,
 * placeholder and listener options on a SingleTransformImpl. It then applies the chosen options to
 * the builder and starts the load. setContext must run first, because both fields are lateinit and
 * otherwise throw on access.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder

class GlideDSLImpl : GlideDSL {
    lateinit var mRm: RequestBuilder<Drawable>  //RequestManager.load 返回的构造器
    lateinit var mView: ImageView

    fun setContext(view: ImageView, rm: RequestBuilder<Drawable>) {

        mRm = rm
        mView = view

    }

    override fun singleTransform(singleTransform: (SingleTransform.() -> Unit)?) {
        val singleTransformImpl = SingleTransformImpl()
        singleTransformImpl.setContext(mView)

        singleTransform?.invoke(singleTransformImpl)


            // Options are applied in a fixed order: placeholders, circle, corner, granular corner,
            // then rotate. Each is applied only when the block turned its flag on, and its values
            // are read from bean.
            if (singleTransformImpl._isApplyPlaceholderAndError) mRm.applyPlaceholderAndError(
            singleTransformImpl.bean.defalutResourceId,
            singleTransformImpl.bean.errorResourceId,
            singleTransformImpl.bean.fallbackResourceId

        )

        if (singleTransformImpl._isTransformCircle) mRm.applyCircle()
        if (singleTransformImpl._isTransformCorner) mRm.applyCorner(singleTransformImpl.bean.transformCornerRadius)
        if (singleTransformImpl._isTransformGranularCorner)
            mRm.applyGranularCorner(
                singleTransformImpl.bean.topLeftRadius,
                singleTransformImpl.bean.topRightRadius,
                singleTransformImpl.bean.bottomRightLeft,
                singleTransformImpl.bean.bottomRightRadius
            )
        if (singleTransformImpl._isApplyRotate)  mRm.applyRotate(singleTransformImpl.bean.degreeToRotate)

        singleTransformImpl.listener?.let {
            mRm.addListener(it)
        }
        // into starts the request, so it must come after every option and the listener.
        mRm.into(mView)
    }


    override fun mutiTransform( ) {
    }
}
