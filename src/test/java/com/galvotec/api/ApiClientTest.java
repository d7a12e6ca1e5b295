package com.galvotec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.galvotec.mobilesync.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String KEY = "YOUR_ENCRYPT_KEY";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(KEY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addActionReachesTheServer() throws Exception {
        new ActionReporter(7, "sync", "1.0", "store", "imei-1", server.getUrl()).addAction("Open", "{\"page\":1}");
        Http.idleUntil(() -> !server.actions.isEmpty());
        Map<String, String> action = server.actions.get(0);
        assertEquals("Open", action.get("action"));
        assertEquals("{\"page\":1}", action.get("args"));
        assertEquals("imei-1", action.get("imei"));
        assertEquals("7", action.get("appid"));
        assertEquals("sync", action.get("appname"));
        assertEquals("1.0", action.get("appver"));
        assertEquals("store", action.get("appfrom"));
    }

    @Test
    public void downloadReportsProgressAndHandsOnTheBodyOrTheError() throws Exception {
        String params = "m=&f=AddAction&a=" + Uri.encode("{\"action\":\"Get\"}") + "&t=";
        String url = server.getUrl() + Uri.encode(ApiClient.ApiCompanion.encrypt(KEY, params));
        List<Integer> progress = new CopyOnWriteArrayList<>();
        List<String> result = new CopyOnWriteArrayList<>();
        ApiClient.ApiCompanion.download(url, percent -> {
            progress.add(percent);
            return Unit.INSTANCE;
        }, (body, error) -> {
            result.add(body);
            result.add(error);
            return Unit.INSTANCE;
        });
        Http.idleUntil(() -> !result.isEmpty());
        assertTrue(result.get(0).contains("\"Result\":true"));
        assertNull(result.get(1));
        assertEquals(0, (int) progress.get(0));

        result.clear();
        ApiClient.ApiCompanion.download("http://127.0.0.1:1/", null, (body, error) -> {
            result.add(body);
            result.add(error);
            return Unit.INSTANCE;
        });
        Http.idleUntil(() -> !result.isEmpty());
        assertNull(result.get(0));
        assertNotNull(result.get(1));
    }

    @Test
    public void decryptGivesBackWhatEncryptHid() {
        String text = "m=&f=AddAction&a={\"args\":\"x y\"}";
        assertEquals(text, ApiClient.ApiCompanion.decrypt(KEY, ApiClient.ApiCompanion.encrypt(KEY, text)));
    }
}
