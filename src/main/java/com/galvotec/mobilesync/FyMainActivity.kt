package com.galvotec.mobilesync

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.galvotec.base.BaseActivity
import com.galvotec.mobilesync.common.FyDisplayInfo
import com.galvotec.mobilesync.common.FyWebArgs
import com.galvotec.network.NetworkUtils
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The launcher: opens the intro on the first launch, starts the web service and shows the address
 * for a browser.
 */
class FyMainActivity : BaseActivity() {

    override fun initViews() {
        setContentView(R.layout.activity_main)
        val preferences = getSharedPreferences("main", Context.MODE_PRIVATE)
        if (preferences.getBoolean("first_launch", true)) {
            preferences.edit().putBoolean("first_launch", false).apply()
            startActivity(Intent(this, FyIntroActivity::class.java))
        }

        val metrics = resources.displayMetrics
        val service = Intent(this, FyWebServerService::class.java)
        service.putExtra("displayinfo", FyDisplayInfo(metrics.widthPixels, metrics.heightPixels, metrics.density))
        ContextCompat.startForegroundService(this, service)

        val address: TextView = findViewById(R.id.address)
        address.text = if (NetworkUtils.isWifiConnected(this))
            getString(R.string.browser_address, "http://${localAddress()}:${FyWebArgs().port}")
        else
            getString(R.string.wifi_required)
    }

    /**
     * This device's IPv4 address on the network, a site-local one first.
     */
    private fun localAddress(): String? =
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .filterIsInstance<Inet4Address>()
            .sortedBy { !it.isSiteLocalAddress }
            .firstOrNull()?.hostAddress
}
