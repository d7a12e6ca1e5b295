// Stand-in for the outside HTTP client library that ApiClient and AppApplication call: `a_2.a`
// initialises it and `d()` gives the client, which does real HTTP through HttpURLConnection.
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
        static Application application;

        private a_2() {
        }

        public static void a(Application app) {
            application = app;
        }
    }
}
