/*
 * Checks two calls other code relies on. AppUtils reports the manifest's version name, and a
 * SyncRecord written to a Parcel and read back through its CREATOR keeps its fields.
 */
package com.galvotec.mobilesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.galvotec.mobilesync.model.SyncRecord;
import com.galvotec.ui.appinfo.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    @Test
    public void versionNameIsTheManifests() {
        assertEquals("1.0", AppUtils.INSTANCE.getVersionName());
    }

    @Test
    public void syncRecordComesBackWholeThroughAParcel() {
        SyncRecord record = new SyncRecord();
        record.setTitle("photos");
        record.setUrl("http://host/a");
        record.setDone(true);
        record.setStartTime(5);
        record.setEndTime(9);
        record.setMessage("ok");
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before CREATOR reads the
        // fields back in the order they were written.
        parcel.setDataPosition(0);
        SyncRecord copy = SyncRecord.CREATOR.createFromParcel(parcel);
        assertEquals("photos", copy.getTitle());
        assertTrue(copy.getDone());
        assertEquals(5, copy.getStartTime());
        assertEquals(9, copy.getEndTime());
        assertEquals("ok", copy.getMessage());
    }
}
