/*
 * Runs the screen for one sync session, named by the "sessionid" extra of the launching intent,
 * and turns user actions into broadcasts that all carry that id. The send message button opens a
 * text dialog and broadcasts the typed text. The send files button opens a file picker, and its
 * result comes back through onActivityResult, which broadcasts the chosen paths. Options menu
 * items 1 to 3 request phone or SMS permission, or broadcast a disconnect and close the screen.
 */
package com.galvotec.mobilesync

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import com.e.a.d
import com.leon.lfilepickerlibrary.LFilePicker
import com.galvotec.base.TintActivity
import com.galvotec.mobilesync.Utils.FyNetUtils
import java.io.Serializable

class FySessionActivity : TintActivity() {
    /**
     * Read lazily from the intent on first use, so it is null if the extra was missing, and that
     * null is then sent in every broadcast.
     */
    private val sessionId: String? by lazy {
        intent.getStringExtra("sessionid")
    }

    /**
     * Tags the file picker launch so that onActivityResult handles only its own result and ignores
     * the results of any other request.
     */
    private val requestCode = 1110

    private fun sendMessage(content: String?) {
        val intent = Intent(FyNetUtils.FBroadcast_SendMessage)
        intent.putExtra("sessionid", sessionId)
        intent.putExtra("content", content)
        sendBroadcast(intent)
    }

    override fun initViews() {
        setContentView(R.layout.activity_session)
        setupToolbar(R.id.toolbar)
        bindButtons()
    }

    private fun requestCallPhonePermission() {
        d.a(this, arrayOf(Manifest.permission.CALL_PHONE)) {
            // permission denied
            a { _: List<String> ->
                runOnUiThread {
                    // Toasts are posted through runOnUiThread so they show on the main thread,
                    // whatever thread runs the callback.
                    showToastRes(R.string.no_phone_permission)
                }
            }
            c { }
            b {
                it.a()
            }
            // permission granted
            a { ->
                runOnUiThread {
                    showToastRes(R.string.phone_permisson_granted)
                }
            }
        }
    }

    private fun requestSendSmsPermission() {
        d.a(this, arrayOf(Manifest.permission.SEND_SMS)) {
            // permission denied
            a { _: List<String> ->
                runOnUiThread {
                    showToastRes(R.string.no_sms_permission)
                }
            }
            c { }
            b {
                it.a()
            }
            // permission granted
            a { ->
                runOnUiThread {
                    showToastRes(R.string.sendsms_permisson_granted)
                }
            }
        }
    }


    private fun bindButtons() {
        intent.getStringExtra("ip")
        val sendfiles: Button = findViewById(R.id.sendfiles)
        sendfiles.setOnClickListener {
            // Picking files works only once the application reports it is initialized; otherwise a
            // toast is shown and no picker opens.
            if ((application as FyMobileSyncApplication).getInitialized()) {
                openFilePicker()
            } else {
                showToastRes(R.string.must_buy_fullver)
            }
        }
        val btnSendMsg: Button = findViewById(R.id.sendmsg)
        btnSendMsg.setOnClickListener {
            showMessageInputDialog()
        }
    }

    private fun disconnect() {
        sendBroadcast(Intent(FyNetUtils.FBroadcast_Disconnect))
        // The disconnect broadcast is sent first, then the screen is closed.
        finish()
    }

    private fun showMessageInputDialog() {
        val inputView = EditText(this)
        AlertDialog.Builder(this)
                .setTitle(R.string.edit_message_title)
                .setMessage(R.string.input_message_content)
                .setView(inputView)
                .setPositiveButton(android.R.string.ok, { dialogInterface: DialogInterface, i: Int ->
                    val content = inputView.text.toString()
                    // Empty text is sent as it is; the dialog does not check the input.
                    sendMessage(content)
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show()

    }

    private fun openFilePicker() {
        // Lets the user choose up to 5 files in one pick, which keeps each file broadcast to at
        // most five paths.
        LFilePicker().withActivity(this).withRequestCode(requestCode).withMaxNum(5).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // The chosen paths arrive under the "paths" extra and are passed on unchanged as the
            // "files" extra.
            val list: List<String>? = data!!.getStringArrayListExtra("paths")

            val intent = Intent(FyNetUtils.FBroadcast_SendFile)
            intent.putExtra("files", list as Serializable?)
            intent.putExtra("sessionid", sessionId)
            sendBroadcast(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item ids 1 to 3 must match the branches in onOptionsItemSelected.
        menu.add(1, 1, 0, R.string.request_phone_permission)
        menu.add(1, 2, 0, R.string.request_sms_permission)
        menu.add(1, 3, 0, R.string.disconnect)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item or any id other than 1 to 3 matches no branch and goes straight to the
        // superclass call.
        when (item?.itemId) {
            1 -> requestCallPhonePermission()
            2 -> requestSendSmsPermission()
            3 -> disconnect()
        }
        return super.onOptionsItemSelected(item)
    }
}
