/*
 * Follows files from the session screen through the file picker and back. Before each test three
 * empty files are made in docs, the application is marked initialized, and the send-files click's
 * picker request is kept. pick builds the picker from that request, opens docs, taps the named
 * files and presses select. The result is then handed back to the session screen, which broadcasts
 * the chosen paths. The second test lowers the picker's limit and checks the refusal and back
 * navigation.
 */
package com.galvotec.mobilesync;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvotec.mobilesync.Utils.FyNetUtils;
import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendFilesTest {
    private final File docs = new File(Environment.getExternalStorageDirectory(), "docs");
    private FySessionActivity session;
    private ShadowActivity.IntentForResult request;

    @Before
    public void openThePickerFromTheSession() throws Exception {
        // createNewFile leaves an existing file untouched, so setup works whether or not docs
        // already holds these files.
        docs.mkdirs();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            new File(docs, name).createNewFile();
        }
        ((FyMobileSyncApplication) RuntimeEnvironment.getApplication()).setInitialized(true);
        session = FySessionActivityTest.open("s1");
        session.findViewById(com.galvotec.mobilesync.R.id.sendfiles).performClick();
        // The picker intent the screen started for a result. Its request code is kept so the
        // picker's reply can be routed back to the screen.
        request = shadowOf(session).getNextStartedActivityForResult();
    }

    private static void tap(RecyclerView list, String name) {
        // Walks the adapter's positions and matches each row's tv_name text. Each row's view
        // holder must already be bound, as it is for the short lists here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                item.performClick();
                // Idling lets the picker reload its list after a folder is opened, before the next
                // name is looked up.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private LFilePickerActivity pick(String... names) {
        // Built from the very intent the session screen started, so the picker sees that intent's
        // extras, including a limit a test adds.
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recylerview);
        // The picker starts at the external storage root, so docs is tapped first to enter that
        // folder.
        tap(list, "docs");
        for (String name : names) tap(list, name);
        picker.findViewById(R.id.btn_select).performClick();
        return picker;
    }

    @Test
    public void pickedFilesGoBackToTheSessionAndOutToItsBrowser() {
        assertEquals(LFilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        LFilePickerActivity picker = pick("a.txt", "c.txt");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // receiveResult hands the picker's result to the screen under the original request. The
        // screen then broadcasts the paths under its session id, a.txt before c.txt.
        shadowOf(session).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent files = sent.get(sent.size() - 1);
        assertEquals(FyNetUtils.FBroadcast_SendFile, files.getAction());
        assertEquals("s1", files.getStringExtra("sessionid"));
        assertEquals(Arrays.asList(new File(docs, "a.txt").getPath(), new File(docs, "c.txt").getPath()), files.getStringArrayListExtra("files"));
    }

    @Test
    public void moreThanTheLimitIsRefusedAndBackGoesUp() {
        // The limit is put into the captured intent before pick builds the picker, so the maximum
        // is 1. Selecting two files then toasts lfile_OutSize with 1, and the picker stays open.
        request.intent.putExtra(LFilePickerActivity.EXTRA_MAX_NUM, 1);
        LFilePickerActivity picker = pick("a.txt", "b.txt");
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.lfile_OutSize, 1), ShadowToast.getTextOfLatestToast());

        // The first back goes up from docs to the storage root shown in tv_path without closing.
        // Only the second back, at the root, finishes the picker.
        picker.onBackPressed();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ((TextView) picker.findViewById(R.id.tv_path)).getText().toString());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
