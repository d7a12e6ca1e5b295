/*
 * Finds the Application context by reflection and reads the app's version name from the package
 * manager.
 */
package com.galvotec.ui.appinfo

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object AppUtils {

    private var appContext: Context? = null

    /**
     * Caches the context after the first success. A failed lookup is swallowed, returns null, and
     * is tried again on the next call.
     */
    fun getContext() : Context? {
        if (appContext == null) {
            try {
                // Obtain the Application through the hidden ActivityThread API
                val activityThread = Class.forName("android.app.ActivityThread")
                val thread = activityThread.getMethod("currentActivityThread").invoke(null)
                val app = activityThread.getMethod("getApplication").invoke(thread)
                appContext = app as Application
            } catch (e: Exception) {

            }
        }
        return appContext
    }

    /**
     * Returns "" when no context or package info is found, or when the package name is not known.
     */
    fun getVersionName(): String {
        try {
            val pm = getContext()?.packageManager
            val pi: PackageInfo? = pm?.getPackageInfo(getContext()?.packageName, PackageManager.GET_CONFIGURATIONS)
            if (pi != null) {
                return pi.versionName
            }
            return ""
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }
}
