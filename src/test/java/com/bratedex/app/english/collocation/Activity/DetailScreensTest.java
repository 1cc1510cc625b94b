/*
 * Robolectric tests for the word detail pager and the notification detail screen, run against the
 * extracted sample database. Each test first starts the main screen. It then builds a pager from
 * an Intent whose REQUEST_FROM, VERB_ID, GROUP_LETTER and GROUP_ID extras choose which rows it
 * pages through. The tests check the toolbar title, the page count, the generated HTML, the icon
 * resources and the database columns the page writes. The text-to-speech engine is cleared before
 * each test, so the speak button must first pass the voice-data check.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.english.collocation.AppTestSupport;
import com.bratedex.app.english.collocation.Application.TitanApplication;
import com.bratedex.app.english.collocation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends AppTestSupport {
    /**
     * Drawable resource ids that the bookmark and studied icons are expected to be created from;
     * icon() returns the id to compare against these.
     */
    private static final int BOOKMARKED = 0x7f0800d8;
    private static final int NOT_BOOKMARKED = 0x7f0800d9;
    private static final int STUDIED = 0x7f0800d5;
    private static final int NOT_STUDIED = 0x7f0800d3;

    @Before
    public void firstStart() {
        // Starting the main screen extracts the database, which every detail screen reads its rows
        // from.
        startMain();
        ((TitanApplication) app).setTextToSpeech(null);
    }

    private Activity openPager(int requestFrom, String word, String groupLetter, int groupId) {
        Intent intent = new Intent(app, ShowPhraseActivityViewpager.class);
        intent.putExtra("REQUEST_FROM", requestFrom);
        // Modes 1, 4 and 5 are opened here with VERB_ID 0. Their page counts come from the stored
        // bookmarks, ten-word blocks and notes, not from this id.
        intent.putExtra("VERB_ID", word == null ? 0 : idOf(word));
        intent.putExtra("GROUP_LETTER", groupLetter);
        intent.putExtra("GROUP_ID", groupId);
        // setup() drives the screen through create, start and resume and makes it visible, so the
        // pager and its first page are laid out before any assertion runs.
        return Robolectric.buildActivity(ShowPhraseActivityViewpager.class, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static int pages(Activity activity, int pagerId) {
        return ((ViewPager) activity.findViewById(pagerId)).getAdapter().getCount();
    }

    private static View currentPage(Activity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // The tests call this only on screens whose pager holds one page, such as search mode and
        // the notification screen, so the first child is that page.
        return pager.getChildAt(0);
    }

    private static String html(View page, int webViewId) {
        // Returns the HTML last passed to loadDataWithBaseURL on this page's WebView, as recorded
        // by Robolectric's shadow.
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    private static int icon(View page, int id) {
        // Compares icons by the resource their drawable was created from, not by pixels.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRequestFromHasItsTitleAndRows() {
        // Three bookmarks and two notes give the expected page counts of 3 in bookmark mode and 2
        // in note mode below.
        execSql("UPDATE ECOLLOCATION SET favorite = 1 WHERE WORD IN ('make', 'take', 'pay')");
        execSql("UPDATE ECOLLOCATION SET note = 'mine' WHERE WORD IN ('do', 'go')");

        Activity bookmarks = openPager(1, null, null, 0);
        assertEquals("Your Bookmark", title(bookmarks));
        assertEquals(3, pages(bookmarks, R.id.viewPager));

        Activity search = openPager(2, "take", null, 0);
        assertEquals("Search result", title(search));
        assertEquals(1, pages(search, R.id.viewPager));

        // Mode 3 with group letter "*" pages over all 30 words, and with "b" over only the three
        // words of that letter. The "All " title keeps its trailing space.
        Activity all = openPager(3, "make", "*", 0);
        assertEquals("All ", title(all));
        assertEquals(30, pages(all, R.id.viewPager));
        Activity letter = openPager(3, "break", "b", 0);
        assertEquals("Group letter b", title(letter));
        assertEquals(3, pages(letter, R.id.viewPager));

        // GROUP_ID 2 selects the second block of ten, words 11 to 20, so there are 10 pages.
        // GROUP_ID 0 in the same mode falls back to the bookmark title.
        Activity review = openPager(4, null, null, 2);
        assertEquals("Review phrases from 11 to 20", title(review));
        assertEquals(10, pages(review, R.id.viewPager));
        assertEquals("Your Bookmark", title(openPager(4, null, null, 0)));

        Activity notes = openPager(5, null, null, 0);
        assertEquals("Your note", title(notes));
        assertEquals(2, pages(notes, R.id.viewPager));
    }

    @Test
    public void pageShowsTheEntryAsHtmlWithTheThemesStyleSheet() {
        View page = currentPage(openPager(2, "answer", null, 0), R.id.viewPager);
        String html = html(page, R.id.webView);
        // The expected strings match the generated markup character for character, including the
        // doubled spaces and the "class =" spacing, so any change to the HTML template must be
        // repeated here.
        assertTrue(html.contains("<span  class=\"word\">answer</span> <span class =\"type\"> - noun</span>"));
        assertTrue(html.contains("<link rel=stylesheet href='css/style.css'>"));
        assertTrue(html.contains(" <p  class=\"wordsub2\">ADJ.</p> <span  class=\"wordsub3\">correct answer</span>"
                + "<span  class=\"wordsub4\"> - the right reply</span></br> "));
        // A blank explanation leaves the collocation alone on its line.
        assertTrue(html.contains("<span  class=\"wordsub3\">honest answer</span> <p  class=\"wordsub2\">VERB + ANSWER</p>"));
        assertTrue(html.contains("<p  class=\"wordsub1\">a reply to a question</p>"));
        // This base URL lets the relative css/style.css link load from the app's assets.
        assertEquals("file:///android_asset/",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().baseUrl);

        // After the theme preference becomes "2", a newly opened screen links the dark style sheet
        // instead; the screen opened earlier is not rebuilt.
        setTheme("2");
        Activity dark = openPager(2, "answer", null, 0);
        assertTrue(html(currentPage(dark, R.id.viewPager), R.id.webView).contains("css/style_dark.css"));
    }

    @Test
    public void bookmarkStudiedAndNoteAreStoredFromThePageAndBackHidesTheKeyboardFirst() {
        Activity activity = openPager(2, "make", null, 0);
        View page = currentPage(activity, R.id.viewPager);
        assertEquals(NOT_BOOKMARKED, icon(page, R.id.iv_favorite_icon));
        assertEquals(NOT_STUDIED, icon(page, R.id.iv_remember_icon));

        // Each click changes both the icon and the favorite column of the word's row, so a second
        // click puts both back to the unbookmarked state.
        page.findViewById(R.id.iv_favorite_icon).performClick();
        assertEquals(BOOKMARKED, icon(page, R.id.iv_favorite_icon));
        assertEquals(1, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'make'"));
        page.findViewById(R.id.iv_favorite_icon).performClick();
        assertEquals(0, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'make'"));

        page.findViewById(R.id.iv_remember_icon).performClick();
        assertEquals(STUDIED, icon(page, R.id.iv_remember_icon));
        assertEquals(1, queryInt("SELECT isremember FROM ECOLLOCATION WHERE WORD = 'make'"));
        page.findViewById(R.id.iv_remember_icon).performClick();
        assertEquals(NOT_STUDIED, icon(page, R.id.iv_remember_icon));
        assertEquals(0, queryInt("SELECT isremember FROM ECOLLOCATION WHERE WORD = 'make'"));

        EditText note = page.findViewById(R.id.note_edit);
        note.requestFocus();
        // Makes getCurrentFocus return the note field, so that hiding the keyboard targets the
        // field's window.
        shadowOf(activity).setCurrentFocus(note);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(note, 0);
        note.setText("make up your mind");
        // With the keyboard up, Back hides it and saves the typed note but leaves the screen open.
        activity.onBackPressed();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(activity.isFinishing());
        assertEquals(1, queryInt("SELECT COUNT(*) FROM ECOLLOCATION WHERE WORD = 'make' AND note = ?", "make up your mind"));
        // Nothing has focus while the keyboard is still up: Back only hides it.
        shadowOf(activity).setCurrentFocus(null);
        keyboard.showSoftInput(note, 0);
        activity.onBackPressed();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(activity.isFinishing());
        // The clear button is visible while the note has text. Clicking it empties the field and
        // stores an empty note, so the length read back is 0.
        View clear = page.findViewById(R.id.btn_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", note.getText().toString());
        assertEquals(0, queryInt("SELECT LENGTH(note) FROM ECOLLOCATION WHERE WORD = 'make'"));
        // With the keyboard already hidden, Back now closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakChecksTheVoiceDataThenSpeaksTheWord() {
        Activity activity = openPager(2, "make", null, 0);
        View page = currentPage(activity, R.id.viewPager);
        View speak = page.findViewById(R.id.btn_speak);

        // With no engine stored, the first click does not speak: it starts the voice-data check
        // activity for a result.
        speak.performClick();
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // A CHECK_VOICE_DATA_PASS result makes the screen create a TextToSpeech and store it in
        // the application, where the test reads it back.
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech tts = ((TitanApplication) app).getTextToSpeech();
        assertNotNull(tts);

        // Now that an engine exists, the same click speaks the word itself.
        speak.performClick();
        ShadowTextToSpeech engine = shadowOf(tts);
        assertEquals("make", engine.getLastSpokenText());
        UtteranceProgressListener progress = engine.getUtteranceProgressListener();
        // The utterance listener swaps the speak button's drawable when speaking starts and swaps
        // it back on done; the two expected ids are those two states.
        progress.onStart("make");
        assertEquals(0x7f08007c, icon(page, R.id.btn_speak));
        progress.onDone("make");
        assertEquals(0x7f08007b, icon(page, R.id.btn_speak));
    }

    private Activity openNotification(String word) {
        Intent intent = new Intent(app, ShowPhraseActivityViewpagerFromNotification.class);
        intent.putExtra("VERB_ID", idOf(word));
        // This screen takes only the word id and, in these tests, shows a single page.
        return Robolectric.buildActivity(ShowPhraseActivityViewpagerFromNotification.class, intent).setup().get();
    }

    @Test
    public void notificationScreenShowsTheWordAndStoresItsToggles() {
        Activity activity = openNotification("make");
        assertEquals("Daily Notification", ((TextView) activity.findViewById(R.id.titlelabel)).getText().toString());
        assertEquals(1, pages(activity, R.id.viewpager));
        View page = currentPage(activity, R.id.viewpager);
        String html = html(page, R.id.webview);
        assertTrue(html.contains("<span  class=\"word\">make</span> <span class =\"type\"> - verb</span>"));
        assertTrue(html.contains("<span  class=\"wordsub3\">make a decision</span><span  class=\"wordsub4\"> - decide</span>"));
        assertTrue(html.contains("<p  class=\"wordsub1\">to create or cause</p>"));
        assertFalse(html.contains("\"make\""));

        page.findViewById(R.id.favorite_btn).performClick();
        assertEquals(BOOKMARKED, icon(page, R.id.favorite_btn));
        assertEquals(1, queryInt("SELECT favorite FROM ECOLLOCATION WHERE WORD = 'make'"));
        page.findViewById(R.id.remember_btn).performClick();
        assertEquals(STUDIED, icon(page, R.id.remember_btn));
        assertEquals(1, queryInt("SELECT isremember FROM ECOLLOCATION WHERE WORD = 'make'"));

        EditText note = page.findViewById(R.id.edit_note);
        note.requestFocus();
        note.setText("daily");
        // The note is saved when the field loses focus, so the query right after clearFocus
        // already finds it.
        note.clearFocus();
        assertEquals(1, queryInt("SELECT COUNT(*) FROM ECOLLOCATION WHERE WORD = 'make' AND note = 'daily'"));
        page.findViewById(R.id.clear_text_btn).performClick();
        assertEquals(0, queryInt("SELECT LENGTH(note) FROM ECOLLOCATION WHERE WORD = 'make'"));

        setTheme("2");
        Activity dark = openNotification("make");
        assertTrue(html(currentPage(dark, R.id.viewpager), R.id.webview).contains("css/style_dark.css"));
    }

    @Test
    public void notificationScreenChecksVoiceDataAndGoesUpToTheMainScreen() {
        Activity activity = openNotification("take");
        // Unlike the pager, this screen starts the voice-data check as soon as it opens.
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        // The declared parent of this screen is the main screen, which is where up navigation
        // leads.
        assertEquals(MainActivity.class.getName(),
                androidx.core.app.NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
        // Here the screen is not its task's root, so up finishes it and the main screen shows again.
        activity.findViewById(R.id.up_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
