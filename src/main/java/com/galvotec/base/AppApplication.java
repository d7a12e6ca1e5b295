/*
 * Application subclass that runs two library initializations at startup, after the platform's own
 * onCreate, and reads the app's version name from the package manager.
 */
package com.galvotec.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.xutils.x;

public class AppApplication extends Application {
    public final String getVersionName() {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pinfo.versionName;
        } catch (Throwable throwable) {
            // rethrow throws the original throwable, such as a checked NameNotFoundException,
            // unchanged; its RuntimeException return type only lets the throw statement compile.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.d.a.a.a_2.a_5.a(this);
        x.Ext.init(this);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
