package com.galvotec.mobilesync.Utils;

/**
 * The broadcasts between the web site, the service and the session screen.
 */
public final class FyNetUtils {
    public static final String FBroadcast_NewSession = "com.galvotec.mobilesync.NEW_SESSION";
    public static final String FBroadcast_SendMessage = "com.galvotec.mobilesync.SEND_MESSAGE";
    public static final String FBroadcast_SendFile = "com.galvotec.mobilesync.SEND_FILE";
    public static final String FBroadcast_Disconnect = "com.galvotec.mobilesync.DISCONNECT";
}
