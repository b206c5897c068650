/*
 * A Glide transformation that redraws a bitmap through a rounded-rectangle path, each corner with
 * its own pixel radius; the second constructor gives all four corners one radius.
 */
package com.galmeto.base.utils.dsl

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds a picture's corners, in pixels: all four by one radius (ALL), or each by its own
 * (CUSTOM_ALL: top left, top right, bottom left, bottom right).
 */
class GlideRoundedCornersTransformNew(
    private val topLeft: Int,
    private val topRight: Int,
    private val bottomLeft: Int,
    private val bottomRight: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    constructor(radius: Int, cornerType: CornerType) : this(radius, radius, radius, radius, cornerType)

    enum class CornerType { ALL, CUSTOM_ALL }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result keeps the source's size, not outWidth and outHeight, and comes from Glide's
        // pool to reuse memory.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // Path.addRoundRect takes an x and a y radius per corner in the order top left, top right,
        // bottom right, bottom left, so (10, 20, 30, 40) becomes [10,10,20,20,40,40,30,30].
        val radii = intArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft).map { it.toFloat() }.toFloatArray()
        val path = Path().apply { addRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radii, Path.Direction.CW) }
        // Only pixels inside the path are painted from the shader; the corners outside it stay
        // transparent.
        Canvas(result).drawPath(path, paint)
        return result
    }

    /**
     * The key holds all four radii and the type, so differently rounded copies of one image are
     * cached apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("GlideRoundedCornersTransformNew$topLeft.$topRight.$bottomLeft.$bottomRight.$cornerType".toByteArray())
}
