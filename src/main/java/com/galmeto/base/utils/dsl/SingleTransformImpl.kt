/*
 * Collects Glide image options as plain state for a later load. Each setter copies its arguments
 * into the shared GlideBean and raises a matching _is flag, so a reader can tell which options
 * were set and which still hold defaults. No method here starts a request. Calls may come in any
 * order, and repeating a call overwrites the earlier values.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.galmeto.base.R

class SingleTransformImpl  :SingleTransform{

    var listener:RequestListener<Drawable>?=null
    private var mView:ImageView?=null
    var _isTransformCircle:Boolean= false
    var _isTransformCorner:Boolean= false
    var _isApplyRotate:Boolean= false
    var _isTransformGranularCorner:Boolean= false
    var _isApplyPlaceholderAndError:Boolean= false

    /**
     * Holds every recorded value; fields that were never set keep the defaults declared in
     * GlideBean.
     */
    var bean=GlideBean()
    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rm:RequestBuilder<Drawable>
    override fun transformCircle() {
        _isTransformCircle=true
    }
    /**
     * The radius is stored even if transformCircle was also called, so both flags can be true
     * together.
     */
    override  fun transformCorner(transformCornerRadius: Float){
        bean.transformCornerRadius=transformCornerRadius
        _isTransformCorner=true
    }

    override  fun transformGranularCorner(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightLeft: Float,
        bottomRightRadius: Float,
    ){
        bean.apply {
            this.topLeftRadius=topLeftRadius
            this.topRightRadius=topRightRadius
            this.bottomRightLeft=bottomRightLeft
            this.bottomRightRadius=bottomRightRadius
        }
        _isTransformGranularCorner=true
    }

    override fun applyPlaceholderAndError(
        defalutResourceId: Int,
        errorResourceId: Int,
        fallbackResourceId: Int
    ){
        bean.defalutResourceId=defalutResourceId
        bean.errorResourceId=errorResourceId
        bean.fallbackResourceId=fallbackResourceId
        _isApplyPlaceholderAndError=true
    }

    override fun applyRotate(degreeToRotate: Int){
        _isApplyRotate=true
        bean.degreeToRotate=degreeToRotate
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    override fun addListener(listener: RequestListener<Drawable>){
        this.listener=listener
    }

    /**
     * Stores the target ImageView in the private mView, not a Context.
     */
    fun setContext(view: ImageView){
        this.mView=view
    }

    data class GlideBean(
        var transformCornerRadius:Float=0f,
        var topLeftRadius: Float =0f,
        var topRightRadius: Float =0f,
        var bottomRightLeft: Float =0f,
        var bottomRightRadius: Float =0f,
        @DrawableRes var defalutResourceId: Int = R.drawable.default_circle_small,
        @DrawableRes var errorResourceId: Int = R.drawable.default_circle_small,
        @DrawableRes var fallbackResourceId: Int = R.drawable.default_circle_small,
        var degreeToRotate:Int=0
        )

}
