package com.galvotec.mobilesync.common;

import java.io.File;

/**
 * 文件信息。
 */
public final class FyFileInfo extends FyObjectBase {
    private long CreateTime;
    private int Files;
    private boolean IsDir;
    private long LastModified;
    /**
     * Name defaults to "" for the no-argument constructor, not null.
     */
    private String Name = "";
    private long Size;

    public FyFileInfo() {
        super();
    }

    /**
     * CreateTime is always 0 because File exposes no creation time.
     */
    public FyFileInfo(File file) {
        this.Name = file.getName();
        this.CreateTime = 0L;
        this.LastModified = file.lastModified();
        // Directories, missing paths and other non-files get size 0.
        this.Size = file.isFile() ? file.length() : 0L;
        this.IsDir = file.isDirectory();
        // list() returns null when the directory cannot be read, and that case counts as 0
        // entries.
        String[] children = file.isDirectory() ? file.list() : null;
        this.Files = children != null ? children.length : 0;
    }

    public final long getCreateTime() {
        return CreateTime;
    }

    public final int getFiles() {
        return Files;
    }

    public final boolean getIsDir() {
        return IsDir;
    }

    public final long getLastModified() {
        return LastModified;
    }

    public final String getName() {
        return Name;
    }

    public final long getSize() {
        return Size;
    }

    public final void setCreateTime(long value) {
        CreateTime = value;
    }

    public final void setFiles(int value) {
        Files = value;
    }

    public final void setIsDir(boolean value) {
        IsDir = value;
    }

    public final void setLastModified(long value) {
        LastModified = value;
    }

    public final void setName(String value) {
        Name = value;
    }

    public final void setSize(long value) {
        Size = value;
    }
}
