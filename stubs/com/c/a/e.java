// Stand-in for the outside swipe-back gesture library: one activity's page and its settings.
package com.c.a;

public final class e {
    private boolean enabled;
    private float sensitivity;
    private float edgePercent;
    private boolean flag;
    private int duration;
    private boolean relative;

    public e b(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public e a(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public e b(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    public e a(boolean flag) {
        this.flag = flag;
        return this;
    }

    public e a(int duration) {
        this.duration = duration;
        return this;
    }

    public e c(boolean relative) {
        this.relative = relative;
        return this;
    }
}
