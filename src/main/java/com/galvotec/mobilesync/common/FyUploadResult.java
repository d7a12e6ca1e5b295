package com.galvotec.mobilesync.common;

/**
 * Error stays null and Uploaded stays 0 until set, including on success.
 */
public final class FyUploadResult extends FyObjectBase {
    private String Error;
    private int Uploaded;

    public final String getError() {
        return this.Error;
    }

    public final int getUploaded() {
        return this.Uploaded;
    }

    public final void setError(String value) {
        this.Error = value;
    }

    public final void setUploaded(int value) {
        this.Uploaded = value;
    }
}
