// Stand-in for the outside HTTP client library that ApiClient and AppApplication call: `d()`
// gives the client, which does real HTTP through HttpURLConnection; `a_2.a`, its initialisation,
// needs nothing from the application here.
package org.b;

import android.app.Application;

public final class c_2 {
    private static final HttpManager MANAGER = new HttpManager();

    private c_2() {
    }

    public static HttpManager d() {
        return MANAGER;
    }

    public static final class a_2 {
        private a_2() {
        }

        public static void a(Application app) {
        }
    }
}
