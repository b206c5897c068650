package com.example.module_fangroup.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.example.module_fangroup.FanReposity
import com.example.module_fangroup.R
import com.example.module_fangroup.fragment.FanListFragment.Companion.withLiver
import com.galmeto.base.ext.asToast
import com.quararen.frame.mvvm.architecture.ReposityManager

/** The group's goals this week; how many are reached, of how many, goes to a listener. */
class GroupGoalFragment : FanListFragment() {
    private var goalListener: ((Int, Int) -> Unit)? = null
    private var anchorAvatar = ""

    fun setGoalListener(listener: (Int, Int) -> Unit) {
        goalListener = listener
    }

    fun setAnchorAvatar(avatar: String) {
        anchorAvatar = avatar
    }

    fun toScrollTop() {
        view?.findViewById<RecyclerView>(R.id.rvFanList)?.scrollToPosition(0)
    }

    fun refreshGoal() {
        if (view != null) load()
    }

    @SuppressLint("CheckResult")
    override fun load() {
        ReposityManager.getInstance().getReposity(FanReposity::class.java).groupGoals(liverId).subscribe({
            if (!isAdded) return@subscribe
            val goals = it.data.orEmpty()
            val reached = goals.count { g -> g.finish >= g.target }
            setHead(getString(R.string.fan_goal_head, reached, goals.size))
            goalListener?.invoke(reached, goals.size)
            rows.setNewData(goals.map { g -> Row("", g.title, "${g.finish}/${g.target}") })
        }, { if (isAdded) it.message?.asToast(requireContext()) })
    }

    companion object {
        fun newInstance(liverId: String) = GroupGoalFragment().withLiver(liverId)
    }
}
