package com.example.module_fangroup.fragment

import com.example.module_fangroup.R
import com.example.module_fangroup.fragment.FanListFragment.Companion.withLiver

/** What fans of the group get. */
class GroupPrivilege : FanListFragment() {
    override fun load() {
        setHead(getString(R.string.fan_privilege_head))
        rows.setNewData(resources.getStringArray(R.array.fan_privileges).map { Row("", it, "") })
    }

    companion object {
        fun newInstance(liverId: String) = GroupPrivilege().withLiver(liverId)
    }
}
