/*
 * Reports whether the currently active network is Wi-Fi. When no network is active it returns
 * false.
 */
package com.galvotec.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils {

    companion object {
        fun isWifiConnected(context: Context): Boolean {
            val detector = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
            if (detector.getActiveNetworkInfo() != null) {
                val netInfo = detector.getActiveNetworkInfo();
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
            return false;
        }
    }
}
