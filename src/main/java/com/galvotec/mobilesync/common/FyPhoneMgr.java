package com.galvotec.mobilesync.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galvotec.network.SessionLauncher;

/**
 * 手机管理。
 */
public final class FyPhoneMgr {
    private final Context FContext;

    public FyPhoneMgr(Context context) {
        FContext = context;
    }

    public final boolean Dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The call starts only when CALL_PHONE is granted. Otherwise nothing starts and false is
        // returned. The number is appended to the tel: URI without encoding.
        if (FContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            FContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * classname must be a fully qualified name this class loader can find. Any failure, including
     * a missing class or activity, returns false.
     */
    public final boolean RunApp(String classname) {
        try {
            Class clazz = Class.forName(classname);
            if (clazz != null) {
                Intent intent = new Intent(FContext, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FContext.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Always returns true, whatever opening the URL did.
     */
    public final boolean RunUrl(String url) {
        SessionLauncher.openUrl(FContext, url);
        return true;
    }

    public final boolean SendSms(String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The compose screen opens only when SEND_SMS is granted. Otherwise false is returned.
        if (FContext.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            FContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
