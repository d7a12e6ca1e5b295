package com.galvotec.mobilesync;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

/**
 * Four pages are added below in call order, so their indexes run from 0 to 3.
 */
public final class FyIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setButtonBackVisible(false);
        setButtonNextVisible(false);

        // The listener's onPageSelected compares the position with 3, the index of the fourth
        // and last page. Adding or removing a page means changing that 3 too.
        addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // 3 为最后一页的下标
                        FyIntroActivity.this.setButtonCtaVisible(position == 3);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }
                });

        setButtonCtaLabel(getString(R.string.launchnow));

        // The order of these four calls fixes the page order. The last one must stay at index 3 to
        // match the check above.
        addSlide(
                new SimpleSlide.Builder()
                        .image(R.drawable.ic_welcome)
                        .background(R.color.colorOrangeDark)
                        .title(R.string.welcome)
                        .description(R.string.welcomedesc)
                        .build());

        addSlide(
                new SimpleSlide.Builder()
                        .image(R.drawable.ic_phone)
                        .background(R.color.colorGreenDark)
                        .title(R.string.viewinfo)
                        .description(R.string.viewinfodesc)
                        .build());

        addSlide(
                new SimpleSlide.Builder()
                        .image(R.drawable.ic_browser)
                        .background(R.color.colorBlueDark)
                        .title(R.string.usebrowser)
                        .description(R.string.usebrowserdesc)
                        .build());

        addSlide(
                new SimpleSlide.Builder()
                        .image(R.drawable.ic_ready)
                        .background(R.color.colorVioletDark)
                        .title(R.string.ready)
                        .description(R.string.readydesc)
                        .build());
    }
}
