/*
 * Builds a hidden, centred column holding a tip and a button. The button asks the live repository
 * for the current user's rm list. It hands the first room to the listener set by
 * setOnLiveClickListener, or null when the list is empty or the request fails.
 */
package com.talbevia.live.widght

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.widget.IEmptyView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R

/**
 * The make-friends list's empty page: when no room is there, it offers a popular room instead,
 * handed to the listener.
 */
class MkEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IEmptyView(context, attrs) {
    private var listener: ((LiveModel?) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.mk_empty_tips) })
        addView(Button(context).apply {
            setText(R.string.mk_empty_go)
            setOnClickListener { findPopularRoom() }
        })
        // The view starts hidden; whoever holds it decides when to show it.
        visibility = GONE
    }

    fun setOnLiveClickListener(listener: (LiveModel?) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("CheckResult")
    private fun findPopularRoom() {
        // With no listener set, the answer is dropped.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java).liveList("${UserInfoManager.userId}", "rm")
            .subscribe({ rooms -> listener?.invoke(rooms.firstOrNull()) }, { listener?.invoke(null) })
    }
}
