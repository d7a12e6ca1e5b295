package com.galvotec.mobilesync;

import com.galvotec.base.AppApplication;

public final class FyMobileSyncApplication extends AppApplication {
    /**
     * Starts false in every new process, and onCreate never sets it, so callers must call
     * setInitialized.
     */
    private boolean initialized = false;

    public final void setInitialized(boolean value) {
        initialized = value;
    }
    public final boolean getInitialized(){
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
