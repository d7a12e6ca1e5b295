/*
 * Runs a local web server inside a foreground Android service and links it to the rest of the app
 * through local broadcasts. onStartCommand builds one FyWebServer on port 10888 and hands it a
 * lambda that returns the shared webArgs. The receiver registered in onCreate rewrites webArgs and
 * the notification when a session starts or ends. Callers of WaitForSelectFiles block until a
 * send-message or send-file broadcast with the same session id fills in their session, or until a
 * minute passes. onDestroy stops the server and unregisters the receiver.
 */
package com.galvotec.mobilesync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import com.galvotec.mobilesync.Utils.FyNetUtils
import com.galvotec.mobilesync.common.FyDisplayInfo
import com.galvotec.mobilesync.common.FySessionData
import com.galvotec.mobilesync.common.FyWebArgs
import com.galvotec.mobilesync.common.FyWebServer
import com.galvotec.mobilesync.common.ISyncAction
import java.util.concurrent.CopyOnWriteArrayList

public class FyWebServerService : Service(), ISyncAction {

    private var webServer: FyWebServer? = null

    private val subText by lazy { getString(R.string.syncservice) }
    private val channelId: String = "FY_WEB_SERVICE_ID"
    private val title: String by lazy { getString(R.string.app_name) }
    private val channelName: String = "渠道一"
    private val waitingText: String by lazy { getString(R.string.waiting_connect) }
    private val port: Int = 10888
    private val webArgs: FyWebArgs = FyWebArgs()
    private lateinit var notification: Notification

    /**
     * Send-message and send-file broadcasts complete every waiting session whose id equals the
     * "sessionid" extra. If no session matches, the broadcast changes nothing.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                FyNetUtils.FBroadcast_SendMessage -> {
                    Log.e("exceptionaaaa:", "receive text broadcast, sessioncount=" + sessions.size)
                    val content = intent?.getStringExtra("content")
                    val session = intent?.getStringExtra("sessionid")
                    // Filtering iterates a snapshot of the CopyOnWriteArrayList, so sessions added
                    // or removed at the same time by WaitForSelectFiles cannot break this loop.
                    val list = sessions.filter { it.id == session }
                    list.forEach {
                        it.content = content
                        // Content is set before isdone, so the polling loop in WaitForSelectFiles
                        // only ends once the content is already in place.
                        it.isdone = true
                    }
                }
                FyNetUtils.FBroadcast_SendFile -> {
                    Log.e("exceptionaaaa:", "receive file broadcast, sessioncount=" + sessions.size)
                    val filelist = intent?.getStringArrayListExtra("files")?.toList()
                    val session = intent?.getStringExtra("sessionid")
                    val list = sessions.filter { it.id == session }
                    list.forEach {
                        // The content is null when the broadcast carries no "files" extra.
                        it.content = filelist
                        it.isdone = true
                    }
                }
                FyNetUtils.FBroadcast_NewSession -> {
                    val ip = intent!!.getStringExtra("ip")
                    val session = intent.getStringExtra("sessionid")
                    // The server reads webArgs through the lambda passed in onStartCommand, so the
                    // new session id and IP reach its later requests.
                    webArgs.apiKey = session
                    webArgs.localIP = ip
                    webArgs.port = port
                    val pint = Intent(this@FyWebServerService, FySessionActivity::class.java)
                    pint.putExtra("ip", ip)
                    pint.putExtra("sessionid", session)
                    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent.
                    // Tapping the notification therefore opens FySessionActivity with the latest
                    // IP and session id.
                    val pendingIntent = PendingIntent.getActivity(
                        this@FyWebServerService,
                        0,
                        pint,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                    showNotification(ip, pendingIntent)
                }
                FyNetUtils.FBroadcast_Disconnect -> {
                    // The notification goes back to the waiting text and has no tap action.
                    webArgs.apiKey = ""
                    showNotification(waitingText, null)
                }
            }
        }
    }
    private val handler: Handler = Handler()

    override
    fun onCreate() {
        super.onCreate()
        Log.e("exceptionaaaa", "service oncreate")
        val filter = IntentFilter(FyNetUtils.FBroadcast_SendFile)
        filter.addAction(FyNetUtils.FBroadcast_NewSession)
        filter.addAction(FyNetUtils.FBroadcast_Disconnect)
        filter.addAction(FyNetUtils.FBroadcast_SendMessage)
        // From API 33 on, RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Only senders holding this signature permission, that is this app, reach the receiver.
            registerReceiver(receiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
        // Below API 26 no channel is created and showNotification returns early, so on those
        // versions the service never calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            // Posting the notification here puts the service in the foreground with the waiting
            // text before any start command arrives.
            showNotification(waitingText)
        }
    }

    override
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start while the server runs returns at once, keeping the existing display
        // info and callback.
        if (webServer != null) {
            if (webServer!!.isRunning)
                return super.onStartCommand(intent, Service.START_STICKY, startId);
        }
        // A missing extra gives null.
        webArgs.dispInfo = intent?.getSerializableExtra("displayinfo") as FyDisplayInfo?

        webArgs.appVersion =
            "${(application as FyMobileSyncApplication).versionName}.${"china".substring(0, 1)}"
        // The callback can fire off the main thread, so the Toast is posted to the handler created
        // when the service was constructed.
        webArgs.onMsgReceived = {
            handler.post {
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            }
        }
        webServer = FyWebServer(this, port) { webArgs }
        webServer?.Start()
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Each call rebuilds the notification and reuses foreground id 1, so it replaces the shown
     * notification instead of adding one.
     */
    private fun showNotification(contentText: CharSequence?, pintent: PendingIntent? = null) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val builder = Notification.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(contentText)
            .setSubText(subText)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(title)
            .setContentIntent(pintent)
        notification = builder.build()
        startForeground(1, notification);
    }

    public override fun onBind(intent: Intent?): IBinder? = null

    private val sessions: CopyOnWriteArrayList<FySessionData> = CopyOnWriteArrayList()

    /**
     * Blocks the calling thread and checks isdone every 10 ms for at most 60000 ms, about 6000
     * checks when no broadcast arrives. It then removes the session so later broadcasts skip it.
     */
    override fun WaitForSelectFiles(session: FySessionData) {
        sessions.add(session)
        Log.e("exceptionaaaa:", "add new session, sessioncount=" + sessions.size)
        var startTime: Long = System.currentTimeMillis()
        while (!session.isdone) {
            Thread.sleep(10)
            if (System.currentTimeMillis() - startTime > 60000) break
        }
        // After a timeout the session is still marked done, but its content is left unchanged.
        session.isdone = true
        sessions.remove(session)
        Log.e("exceptionaaaa:", "session exit, sessioncount=" + sessions.size)
    }

    override fun stopService(name: Intent?): Boolean {
        // The server is stopped before the call is passed on to the base class.
        webServer?.Stop()
        return super.stopService(name)
    }

    override fun onDestroy() {
        webServer?.Stop()
        try {
            // Unregistering balances the registration in onCreate.
            unregisterReceiver(receiver)
            Log.e("exceptionaaaa:", "unregisterReceiver")
        } catch (e: Throwable) {
            // ignored when the receiver is not registered
        }
        super.onDestroy()
    }
}
