/*
 * Animation helpers: one interpolator cached process-wide in a static field, and a shake animation
 * that is loaded from resources and started on a given view.
 */
package com.heinrichreimersoftware.materialintro.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.heinrichreimersoftware.materialintro.R;

public class AnimUtils {
    private static Interpolator interpolator;

    public static Interpolator getInterpolator(Context context) {
        // Built only on the first call and reused afterward, so only the first caller's context is
        // used to load it.
        if (interpolator == null) {
            // Platform interpolator from Lollipop on, support library one before
            interpolator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)
                    : new FastOutSlowInInterpolator();
        }
        return interpolator;
    }

    public static void shake(Context context, View view) {
        // Loads the animation afresh on every call, so repeated shakes each start a new Animation
        // instance.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mi_shake));
    }
}
