package com.galmeto.base.utils.delegates

import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty


class FragmentArgumentDelegate<V>  : ReadWriteProperty<Fragment, V?> {

    /**
     * The key is the property name.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): V? =
        thisRef.arguments?.get(property.name) as? V



    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: V?) {
        // Assigning null is ignored. A non-null value is added to the fragment's existing
        // arguments, or to a new Bundle if it has none yet.
        value?.let {
            val args = thisRef.arguments ?: Bundle().also { bundle -> thisRef.arguments = bundle }
            args.put(property.name, value)
        }
    }
}
