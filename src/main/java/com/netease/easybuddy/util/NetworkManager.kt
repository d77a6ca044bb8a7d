package com.netease.easybuddy.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * connected holds whether the device has a network and follows it as networks come and go.
 */
class NetworkManager @Inject constructor(context: Context) {

    companion object {
        // Whether the user agreed, in this run of the app, to play video without Wi-Fi
        private var allowPlayVideoNoWiFi = false

        @JvmStatic
        fun isAllowPlayVideoNoWiFi() = allowPlayVideoNoWiFi

        @JvmStatic
        fun setAllowPlayVideoNoWiFi(allow: Boolean) {
            allowPlayVideoNoWiFi = allow
        }
    }

    val connected = MutableLiveData<Boolean>()

    init {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connected.postValue(cm.activeNetworkInfo?.isConnected == true)
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = connected.postValue(true)

            override fun onLost(network: Network) = connected.postValue(cm.activeNetworkInfo?.isConnected == true)
        })
    }
}
