package com.galvotec.mobilesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FySessionActivityTest {
    private FySessionActivity open() {
        Intent intent = new Intent().putExtra("ip", "10.0.0.2").putExtra("sessionid", "s1");
        return Robolectric.buildActivity(FySessionActivity.class, intent).setup().get();
    }

    @Test
    public void buildsWithItsToolbarAsTheBarAndTwoButtons() {
        FySessionActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertSame(toolbar, shadowOf(activity).getContentView().findViewById(R.id.toolbar));
        assertTrue(activity.findViewById(R.id.sendfiles) instanceof Button);
        assertTrue(activity.findViewById(R.id.sendmsg) instanceof Button);
    }
}
