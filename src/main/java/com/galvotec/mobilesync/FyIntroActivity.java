package com.galvotec.mobilesync;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.heinrichreimersoftware.materialintro.c.c;

/**
 * Four pages are added below in call order, so their indexes run from 0 to 3.
 */
public final class FyIntroActivity extends com.heinrichreimersoftware.materialintro.a.a_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        b(false);
        c(false);

        // The listener's onPageSelected compares the position with 3, the index of the fourth
        // and last page. Adding or removing a page means changing that 3 too.
        a(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // 3 为最后一页的下标
                        FyIntroActivity.this.a(position == 3);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }
                });

        a(getString(R.string.launchnow));

        // The order of these four calls fixes the page order. The last one must stay at index 3 to
        // match the check above.
        a(
                new c.a_2()
                        .d(R.drawable.ic_welcome)
                        .a(R.color.colorOrangeDark)
                        .b(R.string.welcome)
                        .c(R.string.welcomedesc)
                        .a());

        a(
                new c.a_2()
                        .d(R.drawable.ic_phone)
                        .a(R.color.colorGreenDark)
                        .b(R.string.viewinfo)
                        .c(R.string.viewinfodesc)
                        .a());

        a(
                new c.a_2()
                        .d(R.drawable.ic_browser)
                        .a(R.color.colorBlueDark)
                        .b(R.string.usebrowser)
                        .c(R.string.usebrowserdesc)
                        .a());

        a(
                new c.a_2()
                        .d(R.drawable.ic_ready)
                        .a(R.color.colorVioletDark)
                        .b(R.string.ready)
                        .c(R.string.readydesc)
                        .a());
    }
}
