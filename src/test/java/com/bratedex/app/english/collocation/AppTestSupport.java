/*
 * Base class for the app's Robolectric tests. Before each test it picks up the application and
 * puts the consent singleton back to unknown status, outside the EEA and with no failure. After
 * each test it closes the shared database. Helpers run the main looper, poll for background work,
 * launch MainActivity and wait for its list, write the theme preference, run SQL on the app's
 * database and click a popup menu item. The database helpers need the database to exist, which the
 * first MainActivity launch brings about.
 */
package com.bratedex.app.english.collocation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.english.collocation.Activity.MainActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

import utils.CollocationDatabase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the first start of the real MainActivity, database look-ups and
 * clicks on a shown popup menu. The app's singletons outlive a test, so the database is closed
 * after each one and the consent stand-in starts from its defaults.
 */
public abstract class AppTestSupport {
    /**
     * Set in resetStandIns before each test, so subclasses can use it in any test method.
     */
    protected Application app;

    /**
     * Robolectric runs no input method, so isAcceptingText would always be false. Registered for
     * every test in robolectric.properties: the keyboard accepts text while it is shown.
     */
    @Implements(InputMethodManager.class)
    public static class SoftKeyboardShadow extends ShadowInputMethodManager {
        @Implementation
        protected boolean isAcceptingText() {
            // Ties accepting text to whether the soft keyboard is shown.
            return isSoftInputVisible();
        }
    }

    @Before
    public void resetStandIns() {
        app = RuntimeEnvironment.getApplication();
        ConsentInformation consent = ConsentInformation.getInstance(app);
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        consent.setInEea(false);
        consent.setFailure(null);
    }

    @After
    public void closeDatabase() {
        // Closing lets the next test open the database afresh instead of reusing a handle from
        // this test.
        try {
            CollocationDatabase.getInstance().getDatabase(app).close();
        } catch (RuntimeException noDatabase) {
            // This test never extracted the database.
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // At most 400 polls of 10 ms, about 4 seconds: the sleep gives background threads time,
        // and idle runs what they post to the main looper.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // Checks the condition one last time, so running out of tries fails with a message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Launches MainActivity as the launcher does and waits for its word list. */
    protected static ActivityController<MainActivity> launchMain() {
        // setup runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        // One more idle runs the work posted once the adapter is set.
        idle();
        return controller;
    }

    protected static MainActivity startMain() {
        return launchMain().get();
    }

    protected void setTheme(String theme) {
        // commit writes at once, so an activity started next reads the new theme.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_preference_updated", theme).commit();
    }

    /**
     * Returns column 0 of the first row; with no rows moveToFirst returns false and getInt throws,
     * and the cursor is closed either way.
     */
    protected int queryInt(String sql, String... args) {
        Cursor cursor = CollocationDatabase.getInstance().getDatabase(app).rawQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    protected int idOf(String word) {
        return queryInt("SELECT _id FROM ECOLLOCATION WHERE WORD = ?", word);
    }

    protected void execSql(String sql, Object... args) {
        CollocationDatabase.getInstance().getDatabase(app).execSQL(sql, args);
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next intent the activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the item with this title in the popup menu shown last, as a finger would. */
    protected static void clickPopupItem(Activity activity, String title) {
        // The newest window the activity's window manager holds is taken to be the popup.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        ListView list = findList(views.get(views.size() - 1));
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // contentEquals compares the title's characters, so a CharSequence title matches the
            // String.
            if (title.contentEquals(((MenuItem) adapter.getItem(i)).getTitle())) {
                // Clicks by position with no view, the way a finger's tap reaches the list's item
                // click listener.
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first search for the first ListView; null if the tree has none, which makes
     * clickPopupItem fail with NullPointerException.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
