/*
 * Loads pages of official notices from OfficialReposity into a LiveData that the screen observes.
 * A successful page is posted unchanged, and then its newest notice is reported read. A failed
 * request posts null in place of a list.
 */
package com.galmeto.module.chat.office

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.official.OfficialReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The official notices, a page at a time (null: the page failed); a shown page is marked read. */
@SuppressLint("CheckResult")
class OfficialViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val messageList = MutableLiveData<List<OfficialMsgBean>?>()

    fun getMessageList() = messageList

    fun loadMessageList(page: Int) {
        val repo = getRepo(OfficialReposity::class.java)
        repo.getOfficialLastMessage(1, page).subscribe({ list ->
            messageList.value = list
            // The newest notice is the one with the largest id, so ids 5, 9 and 7 mark 9. An empty
            // page has no maximum and marks nothing. The result and the error of this call are
            // both ignored.
            list.maxByOrNull { it.id }?.let { newest -> repo.markOfficialMessageRead(UserInfoManager.userId, newest.id).subscribe({}, {}) }
        }, { messageList.value = null })
    }
}
