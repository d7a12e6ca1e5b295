package com.galvotec.mobilesync.common;

/**
 * 屏幕信息。Width and Height in pixels.
 */
public final class FyDisplayInfo extends FyObjectBase {
    private final int Width;
    private final int Height;
    private final float Density;

    public FyDisplayInfo(int width, int height, float density) {
        this.Width = width;
        this.Height = height;
        this.Density = density;
    }
}
