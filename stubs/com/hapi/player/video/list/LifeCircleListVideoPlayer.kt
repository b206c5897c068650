/* Stand-in (see ListEngineManager): a video player in a list row. */
package com.hapi.player.video.list

import android.content.Context
import android.util.AttributeSet
import com.hapi.player.video.LifecycleVideoView

class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LifecycleVideoView(context, attrs)
