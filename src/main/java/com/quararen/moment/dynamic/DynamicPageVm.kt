/*
 * Holds the dynamic home page's shared state, which is whether page index 3 is showing and which
 * index drives the indicator color. It also pauses and resumes the list video player as pages
 * change or the home page is hidden. Setting currentPage pushes values to both LiveData objects,
 * and onPageVisibilityChanged must be called on every show and hide so playback and pageLiveData
 * stay in step.
 */
package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hapi.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * <pre>
 *     desc   : 动态主页的 ViewModel
 * </pre>
 */
class DynamicPageVm(application: Application) : BaseViewModel(application, null) {
    /**
     * Created on first access by PageLiveDataFactory. It carries true only while page index 3 is
     * current and the home page is visible.
     */
    val pageLiveData: MutableLiveData<Boolean> by lazy(PageLiveDataFactory)

    /**
     * 指示条的颜色
     */
    val indicationColorLiveData: MutableLiveData<Int> by lazy(IndicationColorLiveDataFactory)

    /**
     * 当前页面的页码
     */

    var currentPage: Int = 0
        set(currentPage) {

            // Every assignment re-emits, even when the index is unchanged. For example, going to 3
            // posts true and 3, and then going to 1 posts false and 1.
            field = currentPage
            pageLiveData.value = currentPage == 3
            indicationColorLiveData.value = currentPage
            /**
             * 尝试停止可能在播放的视频
             */
            if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
                // Switching pages always leaves a playing video paused; it is resumed only through
                // onPageVisibilityChanged(true).
                ListEngineManager.getCurrentPlayer()?.pause()
            }
        }

    /**
     * 主页可见性变化回调
     */
    fun onPageVisibilityChanged(pageVisible: Boolean) {
        if (pageVisible) {
            /**
             * 之前停止的视频,尝试恢复
             */
            if (ListEngineManager.getCurrentPlayer()?.isPaused() == true) {
                // Only a paused player is resumed, so a stopped or idle player stays as it is.
                ListEngineManager.getCurrentPlayer()?.resume()
            }

            // Re-emits true so observers of page 3 react again after the home page returns.
            if (this.currentPage == 3) {
                pageLiveData.value = true
            }
        } else {

            /**
             * 尝试停止可能在播放的视频
             */
            if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
                ListEngineManager.getCurrentPlayer()?.pause()
            }
            // Posts false only when the value was true, which avoids a redundant emission on
            // repeated hides.
            if (pageLiveData.value == true)
                pageLiveData.value = false
        }
    }
}
