/*
 * Reports user actions to a web API through the inherited CallWebApi, passing a fixed key string
 * to the base class. The constructor copies the app id, name, version, source and IMEI into
 * fields. addAction sends the "AddAction" call with the IMEI, action and argument. fillParams adds
 * the app fields as request headers.
 */
package com.galvotec.api;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ActionReporter extends ApiClient {
    private final int appId;
    private final String appName;
    private final String imei;
    private final String apiUrl;
    private int headerAppId;
    private String headerAppName;
    private String appVersion;
    private String appFrom;
    private String userImei;

    public ActionReporter(int appid, String appname, String appver, String appfrom, String imei, String apiurl) {
        super(apiurl, "YOUR_ENCRYPT_KEY");
        this.userImei = "";
        this.headerAppName = "";
        this.appVersion = "";
        this.appFrom = "";
        this.appId = appid;
        this.appName = appname;
        this.imei = imei;
        this.apiUrl = apiurl;
        // Overwrites the empty-string defaults set above, so the header fields end up mirroring
        // the constructor arguments.
        this.userImei = this.imei;
        this.headerAppId = this.appId;
        this.headerAppName = this.appName;
        this.appVersion = appver;
        this.appFrom = appfrom;
    }

    public final void addAction(String action, String param) {
        // The boolean result is handed to NoopCallback, which discards it, so callers get no
        // success or failure signal.
        CallWebApi("AddAction", MapsKt.mapOf(TuplesKt.to("imei", this.userImei), TuplesKt.to("args", param), TuplesKt.to("action", action)), boolean.class, NoopCallback.INSTANCE, 30, 30);
    }

    @Override
    public void fillParams(String module, String func, HashMap<String, String> headers) {
        // String.valueOf turns a null name, version or source into the text "null" rather than
        // omitting the header.
        headers.put("appid", String.valueOf(this.headerAppId));
        headers.put("appname", String.valueOf(this.headerAppName));
        headers.put("appver", String.valueOf(this.appVersion));
        headers.put("appfrom", String.valueOf(this.appFrom));
    }
}
