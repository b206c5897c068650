/*
 * Rebuilds a row of circular avatars from a list of image addresses. It shows at most the first
 * three.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/** The avatars of nearby anchors on the "nearby" tile, side by side. */
class LoactionAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setAvatarList(avatars: List<String>) {
        removeAllViews()
        // 28 dp in pixels, cut to a whole number: at density 3 each avatar is 84 by 84.
        val size = (28 * resources.displayMetrics.density).toInt()
        avatars.take(3).forEach { avatar ->
            addView(CircleImageView(context).also { ImageLoader.with(context).load(avatar).into(it) }, LayoutParams(size, size))
        }
    }
}
