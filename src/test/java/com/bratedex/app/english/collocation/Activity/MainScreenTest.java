/*
 * Robolectric tests of the main screen against the bundled sample of 30 words. They cover
 * extraction on first start, the daily reminder, the letter group bar, the studied filter stored
 * in preferences and search suggestions. They also cover the actions on a word row, the navigation
 * drawer, each ad consent answer, Back twice to exit, and the storage permission result. The
 * helpers read row texts by binding adapter views, and they find a group card by scrolling the bar
 * to its letter first. The tests change rows with SQL and then act through the views, so each
 * assertion reflects what the screen reads back from the database.
 */
package com.bratedex.app.english.collocation.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.english.collocation.AppTestSupport;
import com.bratedex.app.english.collocation.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The word list of the main screen; its adapter count is the number of words that the group
     * and studied filter let through.
     */
    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.list_view);
    }

    private static View row(MainActivity activity, int position) {
        // Binds a new row view for the position, so rows off screen can be read without scrolling.
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static View groupCard(MainActivity activity, String letter) {
        RecyclerView bar = activity.findViewById(R.id.recycler_view);
        // The bar holds "*" at position 0 and A to Z after it. For example, "B" gives 'B' - 'A' +
        // 1 = 2, which is 27 positions in all.
        bar.scrollToPosition(letter.equals("*") ? 0 : letter.charAt(0) - 'A' + 1);
        // Gives the RecyclerView 100 ms of main-looper time to apply the scroll and bind the
        // children searched below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (text(bar.getChildAt(i), R.id.titleView).equals(letter)) {
                return bar.getChildAt(i).findViewById(R.id.group_card_view);
            }
        }
        // Reached when no laid-out card shows the letter, which fails the test instead of
        // returning null.
        throw new AssertionError("no group " + letter);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void firstStartExtractsTheDatabaseShowsEveryWordAndSchedulesTheReminder() {
        MainActivity activity = startMain();

        // The finished flag and the file in filesDir together show that extraction ran to its end.
        assertTrue(prefs().getBoolean("PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED", false));
        assertTrue(new File(app.getFilesDir(), "collocation.db").exists());
        assertEquals(30, list(activity).getAdapter().getCount());
        // Each row title is the word, three spaces and the type in parentheses; the first row is
        // answer and the thirtieth waste.
        assertEquals("answer   (noun)", text(row(activity, 0), R.id.lb_expression));
        assertEquals("waste   (verb)", text(row(activity, 29), R.id.lb_expression));

        RecyclerView bar = activity.findViewById(R.id.recycler_view);
        // There are 27 cards: "*" for every word plus one per letter. The "*" card starts out
        // highlighted.
        assertEquals(27, bar.getAdapter().getItemCount());
        assertEquals(app.getColor(R.color.highlight),
                ((CardView) groupCard(activity, "*")).getCardBackgroundColor().getDefaultColor());
        assertEquals("A", text(bar.getChildAt(1), R.id.titleView));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Starting the screen schedules the reminder alarm to repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        // A second start finds the stored database and builds the list at once.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(30, list(second).getAdapter().getCount());
    }

    @Test
    public void groupBarFiltersByLetterAndMovesTheHighlight() {
        MainActivity activity = startMain();

        groupCard(activity, "B").performClick();
        idle();
        // The B group holds three words, and bad is first.
        assertEquals(3, list(activity).getAdapter().getCount());
        assertEquals("bad   (adj.)", text(row(activity, 0), R.id.lb_expression));
        assertEquals(app.getColor(R.color.highlight),
                ((CardView) groupCard(activity, "B")).getCardBackgroundColor().getDefaultColor());
        // Only the chosen card keeps the highlight color; the card chosen before becomes
        // transparent.
        assertEquals(Color.TRANSPARENT,
                ((CardView) groupCard(activity, "*")).getCardBackgroundColor().getDefaultColor());

        groupCard(activity, "*").performClick();
        idle();
        assertEquals(30, list(activity).getAdapter().getCount());
    }

    @Test
    public void displayFilterFollowsStudiedWordsWithinTheGroupAndIsRemembered() {
        MainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Two words become studied, one of them in the B group and one outside it, so the filters
        // below give different counts per group.
        execSql("UPDATE ECOLLOCATION SET isremember = 1 WHERE WORD IN ('break', 'make')");

        // Choosing the studied filter stores display type 0 in pref_display_type_deverb and lists
        // only the 2 studied words.
        toolbar.getMenu().performIdentifierAction(R.id.action_2_check_marked, 0);
        assertEquals(0, prefs().getInt("pref_display_type_deverb", -1));
        assertEquals(2, list(activity).getAdapter().getCount());

        groupCard(activity, "B").performClick();
        idle();
        // The filter holds within the chosen group: of the three B words, only break is studied.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("break   (verb)", text(row(activity, 0), R.id.lb_expression));

        // The not-studied filter in group B leaves the other 2 of its 3 words.
        toolbar.getMenu().performIdentifierAction(R.id.action_0_check_not_marked, 0);
        assertEquals(2, list(activity).getAdapter().getCount());

        groupCard(activity, "*").performClick();
        idle();
        // Across every group, 30 words minus the 2 studied leave 28.
        assertEquals(28, list(activity).getAdapter().getCount());

        execSql("UPDATE ECOLLOCATION SET isremember = 1");
        toolbar.getMenu().performIdentifierAction(R.id.action_0_check_not_marked, 0);
        // With every word studied, the not-studied filter lists nothing, and the empty text below
        // names that filter.
        assertEquals(0, list(activity).getAdapter().getCount());
        TextView empty = activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No word marks as \"not STUDIED\"", empty.getText().toString());

        execSql("UPDATE ECOLLOCATION SET isremember = 0");
        toolbar.getMenu().performIdentifierAction(R.id.action_2_check_marked, 0);
        // With no word studied, the studied filter is empty too, and the empty text changes to
        // name it.
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals("No word marks as \"STUDIED\"", empty.getText().toString());

        // Show all ignores isremember and lists all 30 words again.
        toolbar.getMenu().performIdentifierAction(R.id.action_1_check_show_all, 0);
        assertEquals(30, list(activity).getAdapter().getCount());

        toolbar.getMenu().performIdentifierAction(R.id.action_2_check_marked, 0);
        // A second start reads the stored display type back and checks the matching menu item
        // rather than show all.
        MainActivity again = startMain();
        Toolbar againToolbar = again.findViewById(R.id.toolbar);
        assertTrue(againToolbar.getMenu().findItem(R.id.action_2_check_marked).isChecked());
        assertFalse(againToolbar.getMenu().findItem(R.id.action_1_check_show_all).isChecked());
    }

    @Test
    public void searchSuggestsHighlightedWordsAndOpensTheChosenOne() {
        MainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        SearchView.SearchAutoComplete field = searchView.findViewById(R.id.search_src_text);

        // Typing "ma" matches only make. Suggestions arrive asynchronously, so waitFor repeats the
        // check until the cursor is set and holds one row.
        field.setText("ma");
        waitFor(() -> searchView.getSuggestionsAdapter().getCursor() != null
                && searchView.getSuggestionsAdapter().getCount() == 1);

        // The field's root view is used as the parent when it is a ViewGroup, and null otherwise.
        View suggestion = searchView.getSuggestionsAdapter().getView(0, null, field.getRootView() instanceof ViewGroup
                ? (ViewGroup) field.getRootView() : null);
        TextView word = suggestion.findViewById(R.id.txtWord);
        assertEquals("make (verb)", word.getText().toString());
        Spanned spans = (Spanned) word.getText();
        // The typed prefix, characters 0 and 1, carries background spans, and the last one found
        // must have the color #0288D1.
        BackgroundColorSpan[] found = spans.getSpans(0, 2, BackgroundColorSpan.class);
        assertEquals(Color.parseColor("#0288D1"), found[found.length - 1].getBackgroundColor());

        AdapterView.OnItemClickListener click = field.getOnItemClickListener();
        // Choosing the suggestion opens the pager in search mode 2 with the word's id.
        click.onItemClick(null, null, 0, 0);
        Intent opened = nextStarted(activity);
        assertEquals(ShowPhraseActivityViewpager.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("REQUEST_FROM", 0));
        assertEquals(idOf("make"), opened.getIntExtra("VERB_ID", 0));
    }

    @Test
    public void wordRowOpensItsPageTogglesItsBookmarkAndRunsItsMenu() {
        MainActivity activity = startMain();
        groupCard(activity, "B").performClick();
        idle();

        ListView list = list(activity);
        // Within group B, position 1 is break. The opened pager gets mode 3, list position 1 and
        // the group letter.
        list.performItemClick(row(activity, 1), 1, list.getAdapter().getItemId(1));
        Intent opened = nextStarted(activity);
        assertEquals(idOf("break"), opened.getIntExtra("VERB_ID", 0));
        assertEquals(3, opened.getIntExtra("REQUEST_FROM", 0));
        assertEquals(1, opened.getIntExtra("LISTPOSITION", -1));
        // The group bar's broadcast is lower-cased on arrival; LIKE matches either case.
        assertEquals("b", opened.getStringExtra("GROUP_LETTER"));
        // A pager built from that same intent opens at page 1, matching the row that was tapped.
        ShowPhraseActivityViewpager page = Robolectric.buildActivity(ShowPhraseActivityViewpager.class, opened).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());

        // The star writes favorite to the database and swaps the row icon to img_checked; the
        // second tap below clears it again.
        row(activity, 1).findViewById(R.id.img_active).performClick();
        idle();
        assertEquals(1, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'break'"));
        assertEquals(R.drawable.img_checked, shadowOf(((android.widget.ImageView) row(activity, 1)
                .findViewById(R.id.img_active)).getDrawable()).getCreatedFromResId());

        row(activity, 1).findViewById(R.id.img_active).performClick();
        idle();
        assertEquals(0, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'break'"));

        row(activity, 1).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Studied");
        assertEquals(1, queryInt("SELECT isremember FROM ECOLLOCATION WHERE WORD = 'break'"));

        row(activity, 1).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy from the main list puts just the word on the clipboard, while the bookmark list's
        // Copy adds the entry text.
        assertEquals("break", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(activity, 1).findViewById(R.id.btn_menu).performClick();
        // The menu offers Bookmark while the word is unbookmarked and Remove bookmark once it is
        // marked; both write the favorite column.
        clickPopupItem(activity, "Bookmark");
        assertEquals(1, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'break'"));
        row(activity, 1).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Remove bookmark");
        assertEquals(0, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'break'"));

        row(activity, 1).findViewById(R.id.btn_menu).performClick();
        clickPopupItem(activity, "Show detail");
        Intent shown = nextStarted(activity);
        assertEquals(idOf("break"), shown.getIntExtra("VERB_ID", 0));
        assertEquals(3, shown.getIntExtra("REQUEST_FROM", 0));
        // Show detail from the menu opens the same mode, id and group letter as tapping the row.
        assertEquals("b", shown.getStringExtra("GROUP_LETTER"));
    }

    /** Runs the frames of the drawer's slide: Robolectric draws nothing, so nothing scrolls it. */
    private static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each frame advances the clock 16 ms and lets the drawer move its slide on; 100
            // frames give the whole slide time to finish.
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromTheMenuButtonHidesTheBannerAndOpensEachScreen() {
        MainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        AdView banner = activity.findViewById(R.id.adView);
        // Clicks every ImageButton in the toolbar, which includes the navigation button that opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        // While the drawer is open the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.menu_collocationlist, R.id.menu_note, R.id.menu_learn_english, R.id.menu_setting, R.id.menu_info};
        Class<?>[] screens = {YourWordActivity.class, YourNotesActivity.class, AdsLearnEnglishActivity.class,
                SettingActivity.class, InfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each drawer item starts its own screen. After the drawer has settled closed, the
            // banner shows again with a loaded ad request.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getLoadedRequest());
    }

    private MainActivity startWithConsent(ConsentStatus status, boolean inEea, String failure) {
        // The stored flag is removed so that each start records it afresh from the consent state
        // set below.
        prefs().edit().remove("PREF_CONSENT_IS_EU").commit();
        ConsentInformation consent = ConsentInformation.getInstance(app);
        consent.setConsentStatus(status);
        consent.setInEea(inEea);
        consent.setFailure(failure);
        return startMain();
    }

    private static boolean nonPersonalized(MainActivity activity) {
        AdRequest request = ((AdView) activity.findViewById(R.id.adView)).getLoadedRequest();
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        // Non-personalized ads are requested with the AdMob network extra npa set to "1"; a
        // request without that extra counts as personalized.
        return extras != null && "1".equals(extras.getString("npa"));
    }

    @Test
    public void eachConsentAnswerStoresItsFlagAndLoadsTheBanner() {
        // A personalized answer in the EEA loads personalized ads and stores the flag as false.
        assertFalse(nonPersonalized(startWithConsent(ConsentStatus.PERSONALIZED, true, null)));
        assertFalse(prefs().getBoolean("PREF_CONSENT_IS_EU", true));

        // A non-personalized answer loads ads with npa and stores the flag as true.
        assertTrue(nonPersonalized(startWithConsent(ConsentStatus.NON_PERSONALIZED, true, null)));
        assertTrue(prefs().getBoolean("PREF_CONSENT_IS_EU", false));

        // An unknown answer outside the EEA needs no form, so it loads personalized ads and stores
        // false.
        assertFalse(nonPersonalized(startWithConsent(ConsentStatus.UNKNOWN, false, null)));
        assertFalse(prefs().getBoolean("PREF_CONSENT_IS_EU", true));

        // A failed consent lookup falls back to personalized ads and false, even inside the EEA.
        assertFalse(nonPersonalized(startWithConsent(ConsentStatus.NON_PERSONALIZED, true, "offline")));
        assertFalse(prefs().getBoolean("PREF_CONSENT_IS_EU", true));

        // An unknown answer inside the EEA shows a form first, with no ad request and the progress
        // view hidden. Its negative button chooses non-personalized ads, stores true and shows the
        // progress view.
        MainActivity inEea = startWithConsent(ConsentStatus.UNKNOWN, true, null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(View.GONE, inEea.findViewById(R.id.rl_progress).getVisibility());
        assertNull(((AdView) inEea.findViewById(R.id.adView)).getLoadedRequest());
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("PREF_CONSENT_IS_EU", false));
        assertEquals(View.VISIBLE, inEea.findViewById(R.id.rl_progress).getVisibility());
        assertTrue(nonPersonalized(inEea));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinThreeSecondsFinishes() {
        MainActivity activity = startMain();
        // The first Back only shows a toast. Once three seconds have passed the window is over, so
        // the next Back warns again, and only a Back right after it closes the screen.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static boolean showsText(View view, String text) {
        // Searches the view tree depth first for a TextView whose whole text equals the given
        // string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void storagePermissionResultOpensTheDatabaseOrAsksAgain() {
        MainActivity activity = startMain();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Object before = list(activity).getAdapter();

        // With every result granted, the screen shows the message and builds the list again with a
        // new adapter that still has 30 rows.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(showsText(activity.findViewById(R.id.coordinator_layout), "Storage permission already granted"));
        assertNotSame(before, list(activity).getAdapter());
        assertEquals(30, list(activity).getAdapter().getCount());

        // When any result is denied, a dialog appears; its positive button requests the
        // permissions again with request code 0.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Choosing the negative button after a denial closes the main screen.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
