package com.galvotec.mobilesync.common;

/**
 * id is fixed at construction. content starts null and isdone starts false until set.
 */
public final class FySessionData {
    private Object content;
    private final String id;
    private volatile boolean isdone;

    public FySessionData(String s) {
        this.id = s;
    }
        
    public final Object getContent() {
        return this.content;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean getIsdone() {
        return this.isdone;
    }

    public final void setContent( Object value) {
        this.content = value;
    }

    public final void setIsdone(boolean value) {
        this.isdone = value;
    }
}
