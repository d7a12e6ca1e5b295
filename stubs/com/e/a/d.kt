// Stand-in for the outside runtime-permission library that FySessionActivity calls: it checks
// and requests through Android's permission calls and answers from their result.
package com.e.a

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

class d private constructor() {

    /** The answers: denied (the list), never ask again, rationale and granted. */
    class Callbacks {
        internal var denied: (List<String>) -> Unit = {}
        internal var neverAskAgain: () -> Unit = {}
        internal var rationale: (Request) -> Unit = { it.a() }
        internal var granted: () -> Unit = {}

        fun a(callback: (List<String>) -> Unit) { denied = callback }
        fun c(callback: () -> Unit) { neverAskAgain = callback }
        fun b(callback: (Request) -> Unit) { rationale = callback }
        fun a(callback: () -> Unit) { granted = callback }
    }

    class Request internal constructor(
        private val activity: FragmentActivity,
        private val permissions: Array<String>,
        private val callbacks: Callbacks
    ) {
        /** Asks the user for the permissions. */
        fun a() {
            val fragment = ResultFragment()
            fragment.request = this
            activity.supportFragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
            fragment.requestPermissions(permissions, 1)
        }

        /** An interrupted request answers with no results: that counts as denied. */
        internal fun answer(grantResults: IntArray) {
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) {
                callbacks.granted()
                return
            }
            callbacks.denied(denied)
            if (denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                callbacks.neverAskAgain()
            }
        }
    }

    /** Receives the request's result, since the activity does not hand it on. */
    class ResultFragment : Fragment() {
        internal var request: Request? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitNowAllowingStateLoss()
            request?.answer(grantResults)
        }
    }

    companion object {
        @JvmStatic
        fun a(activity: FragmentActivity, permissions: Array<String>, setup: Callbacks.() -> Unit) {
            val callbacks = Callbacks().apply(setup)
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                callbacks.granted()
                return
            }
            val request = Request(activity, missing.toTypedArray(), callbacks)
            if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                callbacks.rationale(request)
            } else {
                request.a()
            }
        }
    }
}
