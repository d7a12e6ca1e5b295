package com.galvotec.mobilesync.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Web服务参数。
 */
public final class FyWebArgs {
    private String AppVersion = "";
    private String ApiKey = "";
    private String LocalIP = "";
    /**
     * The default port is 10888. The three strings default to "", not null.
     */
    private int Port = 10888;
    /**
     * DispInfo and OnMsgReceived stay null until set, so readers must check them.
     */
    private FyDisplayInfo DispInfo;
    private Function1<? super String, Unit> OnMsgReceived;

    public final String getApiKey() {
        return this.ApiKey;
    }

    public final String getAppVersion() {
        return this.AppVersion;
    }

    public final FyDisplayInfo getDispInfo() {
        return this.DispInfo;
    }

    public final String getLocalIP() {
        return this.LocalIP;
    }

    /**
     * Any function stored here accepts a String argument, so the narrowed cast matches how it is
     * called.
     */
    public final Function1<String, Unit> getOnMsgReceived() {
        return (Function1<String, Unit>) this.OnMsgReceived;
    }

    public final int getPort() {
        return this.Port;
    }

    public final void setApiKey( String value) {
        ApiKey = value;
    }

    public final void setAppVersion( String value) {
        AppVersion = value;
    }

    public final void setDispInfo( FyDisplayInfo value) {
        DispInfo = value;
    }

    public final void setLocalIP(String value) {
        LocalIP = value;
    }

    public final void setOnMsgReceived(Function1<? super String, Unit> value) {
        OnMsgReceived = value;
    }

    public final void setPort(int value) {
        Port = value;
    }
}
