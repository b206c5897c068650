/*
 * Stand-in for a private network library (com.future.network), which no registry serves: it
 * keeps whether the device is online, from the system's connectivity callbacks.
 */
package com.future.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

class NetworkManager private constructor() {
    @Volatile
    var isConnected = true
        private set

    fun init(application: Application) {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
            }

            override fun onLost(network: Network) {
                isConnected = false
            }
        })
    }

    companion object {
        val instance = NetworkManager()
    }
}
