/*
 * Exercises the web server that the foreground service runs, over real HTTP through the Http
 * helper. Before each test the service is started with a display size in its intent, and Connect
 * opens a session whose ApiKey every later command sends. After each test the service is destroyed
 * so its server stops. The tests cover the key check, the preflight, storage and file listing,
 * download, multipart upload, messages shown as toasts, and phone actions that start activities.
 * They also cover the long-poll answered by the session screen's message and the SSL context built
 * from the app's key stores.
 */
package com.galvotec.mobilesync;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.galvotec.mobilesync.common.FyDisplayInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLContext;

import unnamed.ServerSslContextFactory;

@RunWith(RobolectricTestRunner.class)
public class FyWebSiteTest {
    private ServiceController<FyWebServerService> service;
    private JSONObject session;
    private String apikey;

    @Before
    public void startServiceAndConnect() throws Exception {
        // The display info passed here is what Connect reports back under DispInfo, for example
        // Width 1080.
        Intent intent = new Intent().putExtra("displayinfo", new FyDisplayInfo(1080, 1920, 2f));
        service = Robolectric.buildService(FyWebServerService.class, intent).create().startCommand(0, 1);
        session = new JSONObject(Http.get("Connect", null).text());
        apikey = session.getString("ApiKey");
        // Idling lets the service's main-thread reaction to the new connection run before the
        // tests check it. One such reaction is updating the notification with the client's
        // address.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void destroyService() {
        service.destroy();
    }

    @Test
    public void connectStartsASessionForTheClient() throws Exception {
        assertEquals("1.0.c", session.getString("AppVersion"));
        assertEquals(1080, session.getJSONObject("DispInfo").getInt("Width"));
        // The foreground notification shows the connected client's address, which is loopback here
        // because the test connects from the same machine.
        assertEquals("127.0.0.1", shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.text"));
        assertEquals(200, Http.get("GetStorages", apikey).code);
    }

    @Test
    public void destroyingTheServiceStopsItsServer() {
        // After destroy nothing listens on the port, so Connect fails with ConnectException rather
        // than getting an HTTP status. @After then destroys the service once more.
        service.destroy();
        assertThrows(ConnectException.class, () -> Http.get("Connect", null));
    }

    @Test
    public void everyOtherCommandNeedsTheSessionsApikey() throws Exception {
        // Both a missing key and a wrong key give 401, while an OPTIONS preflight needs no key.
        // With a valid key, an unknown command gives 404.
        assertEquals(401, Http.get("GetStorages", null).code);
        assertEquals(401, Http.get("GetStorages", "other").code);
        Http preflight = Http.call("OPTIONS", "GetStorages", null, null, null);
        assertEquals(200, preflight.code);
        // The exact Access-Control-Allow-Headers value is pinned, and it includes apikey, the
        // header every command sends.
        assertEquals("apikey,kkkk", preflight.connection.getHeaderField("Access-Control-Allow-Headers"));
        assertEquals(404, Http.get("NoSuchCommand", apikey).code);
    }

    @Test
    public void storagesFilesDownloadAndUpload() throws Exception {
        // GetStorages lists Robolectric's external storage directory first, with its absolute path
        // and its total space.
        File root = Environment.getExternalStorageDirectory();
        JSONObject storage = new JSONArray(Http.get("GetStorages", apikey).text()).getJSONObject(0);
        assertEquals(root.getAbsolutePath(), storage.getString("Path"));
        assertEquals(root.getTotalSpace(), storage.getLong("Total"));

        File folder = new File(root, "docs");
        folder.mkdirs();
        File file = new File(folder, "a.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // GetFiles lists a folder's entries with Name and Size. The 5 comes from the five UTF-8
        // bytes of hello. Giving GetFiles a file gives 404, and Download gives 404 for a folder.
        JSONObject info = new JSONArray(Http.get("GetFiles?path=" + folder, apikey).text()).getJSONObject(0);
        assertEquals("a.txt", info.getString("Name"));
        assertEquals(5, info.getLong("Size"));
        assertEquals(404, Http.get("GetFiles?path=" + file, apikey).code);

        assertEquals("hello", Http.get("Download?path=" + file, apikey).text());
        assertEquals(404, Http.get("Download?path=" + folder, apikey).code);

        // A hand-built multipart body with boundary b and one part named file. The part's filename
        // up.bin becomes the file written into the path folder, and the bytes of uploaded become
        // its content.
        String body = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.bin\"\r\n\r\nuploaded\r\n--b--\r\n";
        Http upload = Http.call("POST", "Upload?path=" + folder, apikey, "multipart/form-data; boundary=b", body.getBytes(StandardCharsets.UTF_8));
        // Uploaded counts the stored parts. Uploading into a path that is a file still gets a JSON
        // reply, but with an Error key instead.
        assertEquals(1, new JSONObject(upload.text()).getInt("Uploaded"));
        assertArrayEquals("uploaded".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(folder, "up.bin").toPath()));
        JSONObject failed = new JSONObject(Http.call("POST", "Upload?path=" + file, apikey, "multipart/form-data; boundary=b", body.getBytes(StandardCharsets.UTF_8)).text());
        assertTrue(failed.has("Error"));
    }

    @Test
    public void sendMessageShowsTheText() throws Exception {
        // The body is plain UTF-8 text, and the server answers {} at once. The toast with that
        // text appears only after the main looper runs.
        Http reply = Http.call("POST", "SendMessage", apikey, "text/plain; charset=utf-8", "hi phone".getBytes(StandardCharsets.UTF_8));
        assertEquals("{}", reply.text());
        shadowOf(getMainLooper()).idle();
        assertEquals("hi phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCommandsAnswerFromThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without CALL_PHONE and SEND_SMS the commands answer false. Once those are granted, they
        // answer true and start a dial intent with a tel: URI and an SMS intent carrying the text
        // in sms_body.
        assertEquals("false", Http.get("Dial?phone=123", apikey).text());
        assertEquals("false", Http.get("SendSms?phone=123&content=hi", apikey).text());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        assertEquals("true", Http.get("Dial?phone=123", apikey).text());
        assertEquals("tel:123", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("true", Http.get("SendSms?phone=123&content=hi", apikey).text());
        assertEquals("hi", shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));

        // RunApp starts the named activity class and answers false for a class that does not
        // exist. RunUrl takes a URL-encoded url and opens it with ACTION_VIEW.
        assertEquals("true", Http.get("RunApp?classname=" + FySessionActivity.class.getName(), apikey).text());
        assertEquals(FySessionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("false", Http.get("RunApp?classname=no.SuchActivity", apikey).text());

        assertEquals("true", Http.get("RunUrl?url=http%3A%2F%2Fexample.org%2F", apikey).text());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/", view.getDataString());
    }

    @Test
    public void waitForSelectFilesIsAnsweredByTheSessionScreensMessage() throws Exception {
        // WaitForSelectFiles holds the reply until an answer arrives. So it runs on another thread
        // while this thread keeps turning the main looper.
        CompletableFuture<Http> wait = CompletableFuture.supplyAsync(() -> {
            try {
                return Http.get("WaitForSelectFiles", apikey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Turns the looper until a log line starting with add new session appears. The screen's
        // message is sent only after that line.
        Http.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("add new session")));

        // The sessionid extra is the same api key that the waiting request used.
        Intent intent = new Intent().putExtra("ip", "127.0.0.1").putExtra("sessionid", apikey);
        FySessionActivity screen = Robolectric.buildActivity(FySessionActivity.class, intent).setup().get();
        screen.findViewById(R.id.sendmsg).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("some text");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Http.idleUntil(wait::isDone);
        // The long-poll answers with the message as a JSON string, quotes included.
        assertEquals("\"some text\"", wait.get().text());
    }

    @Test
    public void createSslContextOpensTheShippedKeyStores() {
        // Builds the server's SSL context from the application's key stores. The test checks only
        // that the context opens and yields a server socket factory.
        SSLContext context = ServerSslContextFactory.createSslContext(RuntimeEnvironment.getApplication());
        assertNotNull(context);
        assertNotNull(context.getServerSocketFactory());
    }
}
