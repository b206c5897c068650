/*
 * Backs a non-null fragment property with an argument keyed by the property name: setValue stores
 * the value through Bundle.put, and getValue reads it back and throws when it is absent.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty


class FragmentNotNullArgumentDelegate<V : Any> : ReadWriteProperty<Fragment, V> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        // requireArguments throws IllegalStateException when the fragment has no arguments, so
        // reading before any write fails here.
        Log.d("TAG--Delegate", "getValue: ${thisRef.requireArguments().get(property.name)}")
        // Throws when the key is missing or maps to null.
        return thisRef.arguments?.get(property.name) as? V ?: throw IllegalStateException(
            "Property ${property.name} could not be read, because valuse is not ${property.name} type, is: ${thisRef.requireArguments().get(property.name)}"
        )
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: V) {
        // Reuses the existing arguments or starts a new Bundle, then reassigns it; Fragment
        // rejects new arguments once it is added and its state is saved.
        thisRef.arguments = (thisRef.arguments ?: Bundle()).apply {
            put(property.name, value)
        }
        Log.d("TAG--Delegate", "setValue: ${thisRef.requireArguments().get(property.name)}")

    }
}
