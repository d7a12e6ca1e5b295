// Stand-in for the outside swipe-back gesture library that TintActivity calls: it keeps each
// activity's page and its settings, and draws no gesture.
package com.c.a;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public final class c {
    private static final Map<Activity, e> pages = new WeakHashMap<>();

    private c() {
    }

    /** When the activity is created. */
    public static void b(Activity activity) {
        pages.put(activity, new e());
    }

    /** The activity's page. */
    public static e a(Activity activity) {
        return pages.get(activity);
    }

    /** After the activity's content is set. */
    public static void c(Activity activity) {
    }

    /** When the activity is destroyed. */
    public static void d(Activity activity) {
        pages.remove(activity);
    }
}
