package com.quararen.moment.dynamic

import androidx.lifecycle.MutableLiveData

object PageLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    /** whether the moment page shows; a new LiveData with no value, made once by lazy */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
