/*
 * Drives the session screen under Robolectric. Each test builds the screen with an ip and a
 * session id in its intent, then clicks its buttons or toolbar menu items. It then checks the
 * broadcasts, toasts, dialogs and activity starts that follow. The disconnect test also starts the
 * web server service and connects over HTTP, so it can see the session's key stop working and the
 * notification go back to waiting. Idling the main looper after each action lets posted work run
 * before the asserts.
 */
package com.galvotec.mobilesync;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import com.galvotec.mobilesync.Utils.FyNetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FySessionActivityTest {
    /** As the service's notification opens it. */
    static FySessionActivity open(String sessionId) {
        // The screen reads the extras named ip and sessionid. The session id is what later comes
        // back as the sessionid extra of the broadcasts it sends, as the send-message test checks
        // with s1.
        Intent intent = new Intent().putExtra("ip", "10.0.0.2").putExtra("sessionid", sessionId);
        FySessionActivity activity = Robolectric.buildActivity(FySessionActivity.class, intent).setup().get();
        // setup() runs the activity through create, start and resume. Idling afterwards lets work
        // the screen posted to the main looper during those steps finish before the caller
        // inspects it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Toolbar toolbar(FySessionActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    @Test
    public void buildsWithItsToolbarAsTheBarAndTwoButtons() {
        FySessionActivity activity = open("s1");
        assertNotNull(activity.getSupportActionBar());
        // Menu item id 3 is the disconnect item, the same id the disconnect test triggers.
        assertEquals(activity.getString(R.string.disconnect), toolbar(activity).getMenu().findItem(3).getTitle());
        assertTrue(activity.findViewById(R.id.sendfiles) instanceof Button);
        assertTrue(activity.findViewById(R.id.sendmsg) instanceof Button);
    }

    @Test
    public void sendMessageBroadcastsTheDialogsTextForThisSession() {
        FySessionActivity activity = open("s1");
        activity.findViewById(R.id.sendmsg).performClick();
        // The latest dialog is the one this click opened. Its custom view is cast to a single
        // EditText, so the text typed there becomes the message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The shadow application records every broadcast sent during the test, and the message is
        // expected to be the last one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent message = sent.get(sent.size() - 1);
        assertEquals(FyNetUtils.FBroadcast_SendMessage, message.getAction());
        assertEquals("hello", message.getStringExtra("content"));
        assertEquals("s1", message.getStringExtra("sessionid"));
    }

    @Test
    public void sendFilesWithoutTheFullVersionSaysSo() {
        // The application is left uninitialized here. SendFilesTest calls setInitialized(true)
        // first, and then the same click starts the picker instead of showing this toast.
        FySessionActivity activity = open("s1");
        activity.findViewById(R.id.sendfiles).performClick();
        assertEquals(activity.getString(R.string.must_buy_fullver), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void disconnectEndsTheSessionAndClosesTheScreen() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1. The service must be running so that
        // Connect can hand out a real api key for the screen to end.
        ServiceController<FyWebServerService> service = Robolectric.buildService(FyWebServerService.class).create().startCommand(0, 1);
        try {
            // Connect needs no key and answers with JSON whose ApiKey becomes the screen's session
            // id. GetStorages answering 200 shows the key is live before the disconnect.
            String apikey = new JSONObject(Http.get("Connect", null).text()).getString("ApiKey");
            shadowOf(getMainLooper()).idle();
            assertEquals(200, Http.get("GetStorages", apikey).code);

            FySessionActivity activity = open(apikey);
            // After item 3 the screen must be finishing and the same key must now get 401. The
            // service's foreground notification text must also be back to the waiting string.
            toolbar(activity).getMenu().performIdentifierAction(3, 0);
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(401, Http.get("GetStorages", apikey).code);
            assertEquals(activity.getString(R.string.waiting_connect),
                    shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.text"));
        } finally {
            // Destroying in finally stops the service and its server even when an assert fails, so
            // later tests do not find it still running.
            service.destroy();
        }
    }

    @Test
    public void permissionItemsAskAndTellTheAnswer() {
        FySessionActivity activity = open("s1");
        // Item 1 asks for the phone permission and item 2 for SMS. The answers are fed back by
        // hand, since no real permission dialog appears under Robolectric.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(activity.getString(R.string.phone_permisson_granted), ShadowToast.getTextOfLatestToast());

        activity = open("s1");
        toolbar(activity).getMenu().performIdentifierAction(2, 0);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.no_sms_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The user's answer to the permission dialog. */
    private static void answer(FySessionActivity activity, int result) {
        // Reuses the request code and permission names from the screen's last permission request,
        // so its own result handler takes the answer. It gives a single result for them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }
}
