package com.example.module_fangroup.fragment

import android.annotation.SuppressLint
import com.example.module_fangroup.FanReposity
import com.example.module_fangroup.R
import com.example.module_fangroup.fragment.FanListFragment.Companion.withLiver
import com.galmeto.base.ext.asToast
import com.quararen.frame.mvvm.architecture.ReposityManager

/** The group's members, closest first; the count goes to a listener. */
class GroupMemberFragment : FanListFragment() {
    private var countListener: ((String) -> Unit)? = null
    private var anchorAvatar = ""

    fun setCountListener(listener: (String) -> Unit) {
        countListener = listener
    }

    fun setAnchorAvatar(avatar: String) {
        anchorAvatar = avatar
    }

    @SuppressLint("CheckResult")
    override fun load() {
        ReposityManager.getInstance().getReposity(FanReposity::class.java).groupMembers(liverId, 1).subscribe({
            if (!isAdded) return@subscribe
            val count = it.countNum.toString()
            setHead(getString(R.string.fan_member_head, count))
            countListener?.invoke(count)
            rows.setNewData(it.data.orEmpty().map { m -> Row(m.avatar, m.nickname, "Lv.${m.fans_level}  ${m.intimacy}") })
        }, { if (isAdded) it.message?.asToast(requireContext()) })
    }

    companion object {
        fun newInstance(liverId: String) = GroupMemberFragment().withLiver(liverId)
    }
}
