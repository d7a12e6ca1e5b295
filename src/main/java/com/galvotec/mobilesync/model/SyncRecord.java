package com.galvotec.mobilesync.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them. A new field
 * needs the same position in both, or every later field is read misaligned.
 */
public class SyncRecord implements Parcelable {
    private String title;
    private String url;
    private boolean done;
    private long startTime;
    private long endTime;
    private String message;

    public SyncRecord() {

    }

    protected SyncRecord(Parcel in) {
        title = in.readString();
        url = in.readString();
        // done travels as one byte, written as 1 or 0. Any nonzero byte reads back as true.
        done = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        message = in.readString();
    }

    /**
     * Android uses this to rebuild records, and arrays of records, from a Parcel.
     */
    public static final Creator<SyncRecord> CREATOR = new Creator<SyncRecord>() {
        @Override
        public SyncRecord createFromParcel(Parcel in) {
            return new SyncRecord(in);
        }

        @Override
        public SyncRecord[] newArray(int size) {
            return new SyncRecord[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getDone() {
        return done;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(message);
    }
}
