package com.galvotec.mobilesync.common;

/**
 * 存储信息。
 */
public final class FyStorageInfo extends FyObjectBase {
    /**
     * Name and Path default to "", not null. Free and Total stay 0 until set. The code gives no
     * unit for them.
     */
    private boolean CanRemove;
    private long Free;
    private String Name = "";
    private String Path = "";
    private long Total;

    public final boolean getCanRemove() {
        return this.CanRemove;
    }

    public final long getFree() {
        return this.Free;
    }

    public final String getName() {
        return this.Name;
    }

    public final String getPath() {
        return this.Path;
    }

    public final long getTotal() {
        return this.Total;
    }

    public final void setCanRemove(boolean value) {
        this.CanRemove = value;
    }

    public final void setFree(long value) {
        this.Free = value;
    }

    public final void setName(String value) {
        this.Name = value;
    }

    public final void setPath(String value) {
        this.Path = value;
    }

    public final void setTotal(long value) {
        this.Total = value;
    }
}
