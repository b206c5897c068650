package com.example.module_fangroup

import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity

/** An anchor's fan group: the user's place in it, leaving it, its members and goals. */
open class FanReposity : BaseReposity<FanService>() {
    fun realLoveInfo(uid: Int, auid: Int) = SimpleDataSource { apiService.realLoveInfo(uid, auid).filterHttpCode() }.fetch()

    fun quitFanGroup(uid: String, auid: String) = SimpleDataSource { apiService.quitFanGroup(uid, auid).filterHttpCode() }.fetch()

    fun groupMembers(auid: String, page: Int) = SimpleDataSource { apiService.groupMembers(auid, page).listOnlyFilterHttpCode() }.fetch()

    fun groupGoals(auid: String) = SimpleDataSource { apiService.groupGoals(auid).listOnlyFilterHttpCode() }.fetch()
}
