// Stand-in for an outside library that the application and each screen hand themselves to;
// the calls don't tell which library it is, so it does nothing with them.
package com.d.a.a;

import android.app.Activity;
import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    public static final class a_5 {
        private a_5() {
        }

        public static void a(Application application) {
        }

        public static void a(Activity activity) {
        }
    }
}
