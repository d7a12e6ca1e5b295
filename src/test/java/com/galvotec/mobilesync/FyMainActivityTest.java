package com.galvotec.mobilesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.galvotec.mobilesync.common.FyDisplayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FyMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FyMainActivity launch(boolean wifi) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi ? network : null);
        return Robolectric.buildActivity(FyMainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchOpensTheIntroStartsTheServiceAndShowsTheAddress() {
        FyMainActivity activity = launch(true);
        assertEquals(FyIntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FyWebServerService.class.getName(), service.getComponent().getClassName());
        FyDisplayInfo info = (FyDisplayInfo) service.getSerializableExtra("displayinfo");
        JsonObject json = new Gson().toJsonTree(info).getAsJsonObject();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, json.get("Width").getAsInt());

        String address = ((TextView) activity.findViewById(R.id.address)).getText().toString();
        assertTrue(address, address.matches(".*http://.+:10888$"));
    }

    @Test
    public void laterLaunchesSkipTheIntroAndWithoutWifiAskForIt() {
        launch(true);
        shadowOf(app).clearNextStartedActivities();
        FyMainActivity activity = launch(false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.wifi_required), ((TextView) activity.findViewById(R.id.address)).getText().toString());
    }
}
