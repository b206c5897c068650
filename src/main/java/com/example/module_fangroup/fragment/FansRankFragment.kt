package com.example.module_fangroup.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import com.example.module_fangroup.R
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/** The fans of anchor uid by what they gave, this week (type 0) or in all (1). */
class FansRankFragment : FanListFragment() {
    @SuppressLint("CheckResult")
    override fun load() {
        val uid = requireArguments().getInt("uid")
        val type = requireArguments().getInt("type")
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .getFansRankList(uid.toString(), type.toString(), 1, "live", "").subscribe({
                if (isAdded) {
                    setHead(getString(if (type == 0) R.string.fan_rank_week else R.string.fan_rank_all))
                    rows.setNewData(it.data.orEmpty().map { g -> Row(g.avatar, g.nickname, g.score) })
                }
            }, { if (isAdded) it.message?.asToast(requireContext()) })
    }

    companion object {
        fun newInstance(uid: Int, type: Int) = FansRankFragment().apply {
            arguments = Bundle().apply {
                putInt("uid", uid)
                putInt("type", type)
            }
        }
    }
}
