/*
 * Supplies a new empty MutableLiveData<Int> as a lazy initializer.
 */
package com.quararen.moment.dynamic

import androidx.lifecycle.MutableLiveData

object IndicationColorLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
