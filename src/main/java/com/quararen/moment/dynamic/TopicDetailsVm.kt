package com.quararen.moment.dynamic

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A topic page's state: how its moments are sorted. */
class TopicDetailsVm(application: Application) : BaseViewModel(application) {
    var sortType = topicSelectLike

    /** the sort [text] the topic picker chose */
    fun loadTopic(text: String) {
        sortType = text
    }

    companion object {
        /** the most liked first */
        const val topicSelectLike = "like"
        /** the newest first */
        const val topicSelectNew = "new"

        /** the sort a topic tab starts with */
        @JvmStatic
        fun defaultValue() = topicSelectLike
    }
}
