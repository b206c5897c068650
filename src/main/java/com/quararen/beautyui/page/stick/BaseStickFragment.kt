/*
 * Abstract base for sticker tab fragments. It inflates a shared layout and keeps the current and
 * previous selection indices. It forwards selection changes to one optional callback and caches
 * looked-up views by id until the view is destroyed. Subclasses supply the name and how their
 * adapter's selection is reset.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread

abstract class BaseStickFragment : Fragment() {

    /**
     * -1 means nothing is selected; previousIndex starts from the same value.
     */
    var selectedIndex = -1

    var previousIndex = -1
    var selectListener: ((Boolean) -> Unit)? = null
    /**
     * Read once, on first access, from the "tabIndex" argument; 0 when the fragment has no
     * arguments.
     */
    val tabIndex by lazy {
        arguments?.getInt("tabIndex") ?: 0
    }
    abstract fun getStickName(): String
    abstract fun onResetAdapterSelect(select: Boolean = false)

    /**
     * Copied from BeautifyManager when the fragment is constructed, so later reassignments there
     * are not seen here.
     */
    var effectDisplay: CameraDisplayDoubleInputMultithread? = BeautifyManager.cameraDisplay

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stick, container, false)
    }

    fun dispatchSelect(select:Boolean){
        selectListener?.invoke(select)
    }
    // 统一的懒加载视图初始化
    private var viewCache: HashMap<Int, View>? = null

    // 优化的 getView 方法，避免重复查找
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache.getOrPut(id) {
            // The non-local return leaves getCachedView with null before anything is stored, so a
            // lookup made before the view exists, or for a missing id, is tried again on the next
            // call.
            view?.findViewById(id) ?: return null
        }
    }

    // 清除缓存（在 Fragment 销毁时调用）
    fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, and clearing them stops stale views from
        // being returned after the view is recreated.
        clearCachedViews()
    }
}
