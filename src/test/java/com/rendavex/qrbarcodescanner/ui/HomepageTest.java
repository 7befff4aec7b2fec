/*
 * Each test starts from three saved rows, the last two identical, so deleting can be shown to go
 * by id and not by value; the home page is built afterwards and its RecyclerView kept. row forces
 * a measure and layout so the wanted view holder exists, answer clicks a button on the newest
 * AlertDialog and drains the main looper, and savedIds reads the row ids straight from the
 * database. The tests cover row text and numbering, the two-step delete, the share and search
 * intents, and the permission path to the scan page.
 */
package com.rendavex.qrbarcodescanner.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavex.qrbarcodescanner.R;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryDb;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private RendaVexHomepage home;
    private RecyclerView list;

    @Before
    public void openHomeWithHistory() {
        // Rows are saved before the activity is built because the home page reads the history only
        // in onCreate.
        RendaVexHistoryDb db = new RendaVexHistoryDb(RuntimeEnvironment.getApplication());
        db.addHistory(new RendaVexHistoryModel("https://example.com", "Url", "3/7/2026", "1:05 PM"));
        db.addHistory(new RendaVexHistoryModel("same", "other", "4/7/2026", "9:00 AM"));
        db.addHistory(new RendaVexHistoryModel("same", "other", "4/7/2026", "9:00 AM"));
        home = Robolectric.buildActivity(RendaVexHomepage.class).setup().get();
        list = home.findViewById(R.id.history);
    }

    private View row(int position) {
        // Without an explicit measure and layout the RecyclerView has bound no rows and
        // findViewHolderForAdapterPosition returns null; the tall exact height leaves room for the
        // positions asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the click posted, such as a follow-up dialog or a list update,
        // before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    private List<Long> savedIds() {
        List<Long> ids = new ArrayList<>();
        for (RendaVexHistoryModel model : new RendaVexHistoryDb(home).getAllHistory()) {
            ids.add(model.id);
        }
        return ids;
    }

    @Test
    public void rowsShowValueDateTimeAndNumberInSavedOrder() {
        // Three rows, ordered by id: the url row first, then the identical pair.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("https://example.com", text(row(0), R.id.recycle_title));
        // Date and time are shown joined by one space.
        assertEquals("3/7/2026 1:05 PM", text(row(0), R.id.recycle_date_time));
        assertEquals("Scan No # 3", text(row(2), R.id.txt_scan_no));
    }

    @Test
    public void deleteRemovesExactlyThatRowAfterTwoConfirmations() {
        // Ids are taken first so the end state can be compared with exactly one id gone.
        List<Long> ids = savedIds();
        row(1).findViewById(R.id.delete_result).performClick();
        // Declining the first dialog must leave every row in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        row(1).findViewById(R.id.delete_result).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting the first prompt brings up a second one; declining that still deletes nothing,
        // as the check below confirms.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ids, savedIds());
        row(1).findViewById(R.id.delete_result).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Two confirmations in a row delete the middle row only: its twin at position 2 has equal
        // title, type, date and time but a different id, and must remain.
        answer(DialogInterface.BUTTON_POSITIVE);
        // remove(int) drops index 1, the middle row's id, not the value 1.
        ids.remove(1);
        assertEquals(ids, savedIds());
        assertEquals(2, list.getAdapter().getItemCount());
        // After the delete the former third row sits at position 1 and reads 2, so the number
        // follows the list position, not the row id.
        assertEquals("Scan No # 2", text(row(1), R.id.txt_scan_no));
    }

    @Test
    public void shareAndSearchActOnTheRowValue() {
        row(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share goes through a chooser; the actual send intent is its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the start of the text is checked, so whatever follows the value and its period may
        // vary.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Scan Result: https://example.com."));
        row(0).findViewById(R.id.search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RendaVexScanResult_page.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.com", open.getStringExtra("result"));
        assertEquals("Url", open.getStringExtra("type"));
    }

    @Test
    public void scanAsksForCameraBeforeOpeningScanPage() {
        home.findViewById(R.id.scan).performClick();
        // Robolectric grants no permission by default, so the first click must request the camera
        // instead of opening the page.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The callback is invoked directly with request code 2 and a grant, as the page would
        // receive it after the user allows access.
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(RendaVexScanPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.generate).performClick();
        assertEquals(RendaVexQrFormatPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
