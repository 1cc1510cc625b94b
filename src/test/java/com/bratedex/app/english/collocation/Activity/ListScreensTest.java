/*
 * Robolectric tests for the bookmark and note list screens. Each screen loads rows in pages of
 * twelve and asks for the next page when the end of the list shows. A tapped row opens the detail
 * pager with its mode and id, the list reloads on resume, and rows can be removed one at a time or
 * all together after a confirm dialog. Each test starts the main screen first so that the database
 * exists. It then marks the first fourteen rows by _id, so a second page is needed.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratedex.app.english.collocation.AppTestSupport;
import com.bratedex.app.english.collocation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestSupport {
    /** The first fourteen words by _id. */
    private static final String FIRST_FOURTEEN = "_id <= 14";

    @Before
    public void firstStart() {
        startMain();
    }

    private static void waitForLoad() {
        // Advances the paused main looper by 300 ms, so that posted work and loads delayed up to
        // that long run before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Scrolls to the last row: the list asks for the next page when its end shows. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Measure and layout are called by hand at 480 by 800 pixels, so that the selection takes
        // effect and the rows at the end are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        waitForLoad();
    }

    private static String rowTitle(ListView list, int position, int titleId) {
        // Binds a fresh view for the position rather than reading an on-screen child, so it also
        // works for rows that are not laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(titleId)).getText().toString();
    }

    private static void confirm(boolean yes) {
        // Presses the positive or negative button of the most recent AlertDialog, then idles so
        // the work behind the button finishes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void bookmarksPageByTwelveOpenAndRemoveRows() {
        // Fourteen bookmarks: the first page holds 12, and scrolling to the end adds the other 2.
        execSql("UPDATE ECOLLOCATION SET favorite = 1 WHERE " + FIRST_FOURTEEN);
        ActivityController<YourWordActivity> controller = Robolectric.buildActivity(YourWordActivity.class).setup();
        YourWordActivity activity = controller.get();
        waitForLoad();
        ListView list = activity.findViewById(R.id.searchresult);
        assertEquals("Your bookmark", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(12, activity.words.size());
        scrollToEnd(list);
        assertEquals(14, activity.words.size());
        assertEquals("answer", rowTitle(list, 0, R.id.lb_expression));

        // Position 2 is the third row, _id 3. It opens with REQUEST_FROM 1, the bookmark mode of
        // the pager.
        list.performItemClick(null, 2, 0);
        Intent opened = nextStarted(activity);
        assertEquals(3, opened.getIntExtra("VERB_ID", 0));
        assertEquals(1, opened.getIntExtra("REQUEST_FROM", 0));
        // Unbookmarked on the detail page: gone on return.
        execSql("UPDATE ECOLLOCATION SET favorite = 0 WHERE _id = 3");
        // Pausing and resuming reloads the list from the database, so the row unbookmarked
        // elsewhere drops out and 14 rows become 13.
        controller.pause().resume();
        assertEquals(13, activity.words.size());

        // The star on the first row (_id 1) removes its bookmark at once, without a dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_active).performClick();
        assertEquals(12, activity.words.size());
        assertEquals(0, queryInt("SELECT favorite FROM ECOLLOCATION WHERE _id = 1"));

        // With _id 1 gone, the first row is now _id 2, and each of the menu actions below acts on
        // that row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Studied");
        assertEquals(1, queryInt("SELECT isremember FROM ECOLLOCATION WHERE _id = 2"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy here puts the word, a newline and " - " followed by the rest of the entry on the
        // clipboard.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("attention\n - "));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Show detail");
        assertEquals(1, nextStarted(activity).getIntExtra("REQUEST_FROM", 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Remove bookmark");
        assertEquals(0, queryInt("SELECT favorite FROM ECOLLOCATION WHERE _id = 2"));
        assertEquals(11, activity.words.size());

        // Cancelling the delete-all dialog keeps all 11 rows. Confirming it clears every favorite
        // in the table and shows the empty view.
        activity.findViewById(R.id.deletebutton).performClick();
        confirm(false);
        assertEquals(11, activity.words.size());
        activity.findViewById(R.id.deletebutton).performClick();
        confirm(true);
        assertEquals(0, activity.words.size());
        assertEquals(0, queryInt("SELECT COUNT(*) FROM ECOLLOCATION WHERE favorite = 1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_item_yourword).getVisibility());
    }

    @Test
    public void notesPageByTwelveOpenAndDeleteNotes() {
        // SQL concatenation gives each of the first fourteen words the note "note of <word>".
        execSql("UPDATE ECOLLOCATION SET note = 'note of ' || WORD WHERE " + FIRST_FOURTEEN);
        ActivityController<YourNotesActivity> controller = Robolectric.buildActivity(YourNotesActivity.class).setup();
        YourNotesActivity activity = controller.get();
        waitForLoad();
        ListView list = activity.findViewById(R.id.statlist);
        assertEquals("Your Notes", ((TextView) activity.findViewById(R.id.titlelabel)).getText().toString());
        assertEquals(12, activity.notes.size());
        // A tap on the loading footer opens nothing.
        list.performItemClick(null, 12, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        scrollToEnd(list);
        assertEquals(14, activity.notes.size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("answer", ((TextView) row.findViewById(R.id.lb_title)).getText().toString());
        assertEquals("note of answer", ((TextView) row.findViewById(R.id.lb_content)).getText().toString());

        // Position 1 is _id 2, opened with REQUEST_FROM 5, the note mode of the pager.
        list.performItemClick(null, 1, 0);
        Intent opened = nextStarted(activity);
        assertEquals(2, opened.getIntExtra("VERB_ID", 0));
        assertEquals(5, opened.getIntExtra("REQUEST_FROM", 0));
        // Cleared on the detail page: gone on return.
        execSql("UPDATE ECOLLOCATION SET note = '' WHERE _id = 2");
        controller.pause().resume();
        assertEquals(13, activity.notes.size());

        // Unlike the bookmark star, removing one note asks first. Cancel keeps all 13, and confirm
        // blanks the note of _id 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_remove).performClick();
        confirm(false);
        assertEquals(13, activity.notes.size());
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_remove).performClick();
        confirm(true);
        assertEquals(12, activity.notes.size());
        assertEquals(0, queryInt("SELECT LENGTH(note) FROM ECOLLOCATION WHERE _id = 1"));

        // Delete all blanks every non-empty note in the table, not only the loaded rows.
        activity.findViewById(R.id.delete_btn).performClick();
        confirm(true);
        assertEquals(0, activity.notes.size());
        assertEquals(0, queryInt("SELECT COUNT(*) FROM ECOLLOCATION WHERE LENGTH(note) > 0"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_).getVisibility());
    }

    @Test
    public void emptyListsShowTheirEmptyViews() {
        // With nothing marked, both screens load zero rows and show their empty views.
        YourWordActivity bookmarks = Robolectric.buildActivity(YourWordActivity.class).setup().get();
        waitForLoad();
        assertEquals(0, bookmarks.words.size());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty_list_item_yourword).getVisibility());
        YourNotesActivity notes = Robolectric.buildActivity(YourNotesActivity.class).setup().get();
        waitForLoad();
        assertEquals(0, notes.notes.size());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.empty_).getVisibility());
    }
}
