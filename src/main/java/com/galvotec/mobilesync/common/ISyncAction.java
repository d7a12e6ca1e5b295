package com.galvotec.mobilesync.common;

public interface ISyncAction {
    /**
     * Gets the caller's FySessionData itself, so setContent and setIsdone changes are shared.
     */
    void WaitForSelectFiles(FySessionData data);
}
