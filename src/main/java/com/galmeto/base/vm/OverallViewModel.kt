package com.galmeto.base.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What a screen's dialogs tell the screen: "1" when the user agreed to join the anchor's fan group. */
class OverallViewModel : ViewModel() {
    val mutableLiveData = MutableLiveData<String>()
}
