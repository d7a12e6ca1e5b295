package com.galvotec.mobilesync;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.util.AnimUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FyIntroActivityTest {
    private final FyIntroActivity intro = Robolectric.buildActivity(FyIntroActivity.class).setup().get();
    private final ViewPager pager = intro.findViewById(R.id.mi_pager);

    @Test
    public void showsFourSlidesWithTheirTitlesInOrder() {
        int[] titles = {R.string.welcome, R.string.viewinfo, R.string.usebrowser, R.string.ready};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(intro.getString(titles[i]), ((TextView) page.findViewById(R.id.mi_title)).getText().toString());
        }
    }

    @Test
    public void launchNowShowsOnTheFourthPageOnlyAndFinishesTheIntro() {
        Button launch = intro.findViewById(R.id.mi_button_cta);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, launch.getVisibility());
        }
        pager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, launch.getVisibility());
        assertEquals(intro.getString(R.string.launchnow), launch.getText().toString());
        launch.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void shakeStartsTheShakeOnAView() {
        View view = new View(intro);
        AnimUtils.shake(intro, view);
        assertNotNull(view.getAnimation());
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
    }
}
