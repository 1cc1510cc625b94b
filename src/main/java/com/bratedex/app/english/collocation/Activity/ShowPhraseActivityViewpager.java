/*
 * Shows a swipeable pager of collocation entries from the ECOLLOCATION table, with one page per
 * row of a single query. onCreate reads the launch extras to choose that query and the toolbar
 * title: bookmarks, one search hit, a starting letter, a block of ten ids, or rows with notes. It
 * runs the query once and hands the open cursor to PhraseAdapter, which moves that shared cursor
 * to each page's row as the page is built. Each page renders the entry detail as HTML and wires
 * bookmark, studied, note and speech controls that write straight back to the database. Speech
 * uses a TextToSpeech held by the application object, which is created in onActivityResult and set
 * up in onInit.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.english.collocation.Application.TitanApplication;
import com.bratedex.app.english.collocation.R;
import com.bratedex.app.english.collocation.Utils.MyJNIService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Locale;

import base.BaseActivity;
import utils.AppConfig;
import utils.CollocationDatabase;
import utils.KeyboardUtils;
import utils.PreferenceUtils;

/**
 * Implements OnInitListener so that a TextToSpeech built in onActivityResult reports its start-up
 * to onInit on this activity.
 */
public class ShowPhraseActivityViewpager extends BaseActivity implements OnInitListener {

    ImageButton backButton = null;

    Context context;

    /**
     * Page to open first. It is read from the LISTPOSITION extra only for request types 1, 3, 4
     * and 5; otherwise it stays 0.
     */
    int listPosition = 0;
    /**
     * Letter prefix for request type 3; the value "*" selects every row instead of a prefix match.
     */
    String groupLetter = "";
    /**
     * Chooses the query built in onCreate, from the REQUEST_FROM extra: 1 bookmarks, 2 one row by
     * verbId, 3 by letter, 4 by block of ten ids, 5 rows with notes.
     */
    int requestFrom = 0;
    int verbId;
    /**
     * Only request type 4 uses this. It picks a block of ten ids, and a value below 1 means
     * bookmarks instead.
     */
    int groupId = 0;
    private PhraseAdapter adapter;
    TextToSpeech tts;
    ViewPager viewPager;

    /**
     * Result of the chosen query. The adapter shares it and repositions it for every page it
     * builds.
     */
    Cursor cursor;

    /**
     * Request code that links the voice-data check started by a speak button to onActivityResult.
     */
    private static final int MY_DATA_CHECK_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // A passing check builds a new engine on the application context and stores it on
                // the application, so every page's speak button can reuse it. Initialisation
                // finishes asynchronously in onInit.
                tts = new TextToSpeech(TitanApplication.getAppContext(), this);
                ((TitanApplication) getApplicationContext()).setTextToSpeech(tts);
            } else {
                System.out.println("Request Install Text to speed");
            }

        }
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // While the input method is accepting text, the first back press only hides the keyboard
        // and clears focus. Clearing focus also fires the note field's focus listener, which saves
        // the note. A later press, with no text input active, finishes the screen.
        if (imm.isAcceptingText()) {
            KeyboardUtils.hideKeyboard((Activity) context);
            if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's cursor stays open while the pages show, and closes with the screen.
        if (cursor != null) cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutid;
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Theme value "2" selects the dark style and dark layout; any other value, including the
        // default "1", uses the light ones. setTheme runs before setContentView so the inflated
        // views take the chosen style.
        final String theme = sharedpreferences.getString("theme_preference_updated", "1");
        if (theme.equals("2")) {
            setTheme(R.style.DarkThemeChangeInSetting);
            layoutid = R.layout.activity_phrase_viewpager_dark;
        } else {
            setTheme(R.style.LightThemeChangeInSetting);
            layoutid = R.layout.activity_phrase_viewpager;
        }
        setContentView(layoutid);
        setupWindow();
        ImageView nextImageView = findViewById(R.id.iv_next);
        ImageView preImageView = findViewById(R.id.iv_previous);

        // The previous and next arrows are hidden, so paging happens only by swiping the pager.
        nextImageView.setVisibility(View.GONE);
        preImageView.setVisibility(View.GONE);

        context = this;

        backButton = findViewById(R.id.btn_back_action_bar);

        // The toolbar back button behaves like onBackPressed: it hides the keyboard first and
        // finishes only when no text input is active.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    KeyboardUtils.hideKeyboard((Activity) context);
                    if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
                } else {
                    finish();
                }

            }
        });

        setupHeader();
        setupContent();
        try {

            //get readable database
            SQLiteDatabase db = CollocationDatabase.getInstance().getDatabase(context);
            //get message from intent
            Bundle messageFromIntent = this.getIntent().getExtras();
            // Sql stays empty and args stays null unless a branch below fills them. Only the
            // letter queries set args, binding the prefix as a parameter.
            String Sql = "";
            String[] args = null;
            // Each request type reads only the extras it uses; an int extra that is absent comes
            // back as 0.
            if (messageFromIntent != null) {
                verbId = messageFromIntent.getInt("VERB_ID");
                requestFrom = messageFromIntent.getInt("REQUEST_FROM");
                if (requestFrom == 3) {
                    groupId = messageFromIntent.getInt("GROUP_ID");
                    listPosition = messageFromIntent.getInt("LISTPOSITION");
                    groupLetter = messageFromIntent.getString("GROUP_LETTER");
                }
                if (requestFrom == 1) {
                    listPosition = messageFromIntent.getInt("LISTPOSITION");
                }
                if (requestFrom == 5) {
                    listPosition = messageFromIntent.getInt("LISTPOSITION");
                }
                if (requestFrom == 4) {
                    listPosition = messageFromIntent.getInt("LISTPOSITION");
                    groupId = messageFromIntent.getInt("GROUP_ID");
                }
            }

            TextView txtheader = findViewById(R.id.toolbar_title);
            String title = "";
            // Studied filter from preferences, default 2. A value of 0 keeps rows marked studied
            // (isremember = 1), 1 keeps unstudied rows, and 2 keeps all rows. Only request types 3
            // and 4 apply it; bookmarks, search and notes ignore it.
            int isRemember = PreferenceUtils.getInt(context, "pref_display_type_deverb", 2);
            switch (requestFrom) {
                case 1:
                    Sql = "SELECT * FROM ECOLLOCATION"
                            + " where favorite = 1";
                    title = "Your Bookmark";
                    txtheader.setText(title);
                    break;
                case 2: // from search result
                    Sql = "SELECT * FROM ECOLLOCATION"
                            + " where _id = "
                            + verbId;
                    title = "Search result";
                    txtheader.setText(title);
                    break;
                case 3: // from group letter
                    // "*" lists the whole table in _id order, narrowed only by the studied filter.
                    if (groupLetter.equals("*")) {
                        title = "All ";
                        txtheader.setText(title);
                        switch (isRemember) {
                            case 0:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where (isremember = 1) " + " ORDER by _id ASC ";
                                break;
                            case 1:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where (isremember = 0) " + " ORDER by _id ASC ";
                                break;
                            case 2:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + "  ORDER by _id ASC ";
                                break;
                            default:
                        }


                    } else {
                        title = "Group letter " + groupLetter;
                        txtheader.setText(title);
                        // The trailing % turns LIKE into a prefix match. For example, groupLetter
                        // "B" binds "B%" and matches every WORD starting with B.
                        String Letter = groupLetter + "%";
                        switch (isRemember) {
                            case 0:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where (WORD like  ?) AND (isremember = 1) ORDER by _id ASC ";
                                args = new String[]{Letter};
                                break;
                            case 1:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where (WORD like  ?) AND (isremember = 0) ORDER by _id ASC ";
                                args = new String[]{Letter};
                                break;
                            case 2:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where WORD like  ? ORDER by _id ASC ";
                                args = new String[]{Letter};
                                break;
                            default:
                        }

                    }


                    break;
                case 4:
                    // A group id below 1, including the 0 that results when no GROUP_ID extra
                    // came, falls back to bookmarks in _id order.
                    if (groupId < 1) {
                        title = "Your Bookmark";
                        txtheader.setText(title);
                        Sql = "SELECT * FROM ECOLLOCATION"
                                + " where favorite = 1 ORDER by _id ASC ";
                    } else {

                        // Each group covers ten consecutive ids. groupId 3 gives rowBase 20 and
                        // ids 21 to 30 inclusive, so the title reads "Review phrases from 21 to
                        // 30".
                        int rowBase = (groupId - 1) * 10;
                        int startRowValue = rowBase + 1;
                        int endRowValue = rowBase + 10;

                        title = "Review phrases from " + startRowValue + " to " + endRowValue;
                        txtheader.setText(title);
                        switch (isRemember) {
                            case 0:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where " + " (_id >= " + startRowValue + ") AND " + " (_id <= " + endRowValue + ")"
                                        + " AND (isremember = 1) ORDER by _id ASC";
                                break;
                            case 1:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where " + " (_id >= " + startRowValue + ") AND " + " (_id <= " + endRowValue + ")"
                                        + " AND (isremember = 0) ORDER by _id ASC";
                                break;
                            case 2:
                                Sql = "SELECT * FROM ECOLLOCATION"
                                        + " where " + " (_id >= " + startRowValue + ") AND " + " (_id <= " + endRowValue + ")"
                                        + " ORDER by _id ASC";
                                break;
                            default:
                        }


                    }
                    break;
                case 5:
                    // Keeps rows whose note text is non-empty. Rows with a null note drop out as
                    // well, because LENGTH of null is null and the comparison is not true.
                    Sql = "SELECT * FROM ECOLLOCATION"
                            + " where LENGTH(note)> 0";
                    title = "Your note";
                    txtheader.setText(title);
                    break;
                default:
            }

            // One query serves the whole pager, and the page count equals this cursor's row count.
            cursor = db.rawQuery(Sql, args);
            cursor.moveToFirst();
            cursor.getCount();
            adapter = new PhraseAdapter(this, cursor);
            viewPager = findViewById(R.id.viewPager);
            viewPager.setAdapter(adapter);

            //set current slide from item is clicked ListView
            if (requestFrom == 1 || requestFrom == 5 || requestFrom == 3 || requestFrom == 4) {
                viewPager.setCurrentItem(listPosition);
            }

        } catch (Exception e) {
            // A failure while reading extras or querying is only printed, and the activity keeps
            // running.
            e.printStackTrace();

        }


    }

    @Override
    public void onInit(int status) {
        String message = "";
        // On success, US English is selected and the method returns quietly. A missing or
        // unsupported language, or a failed start, is only logged, and the engine stays stored on
        // the application.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                message = "This Language is not supported";
            } else {
                return;
            }
        } else {
            message = "Initilization Failed!";
        }
        Log.e("error", message);
    }

    /**
     * Builds pages from one shared cursor. Each instantiateItem moves the cursor to its row and
     * reads every value it needs while the cursor is there. The click handlers keep only the
     * captured _id and word, never a cursor position.
     */
    private class PhraseAdapter extends PagerAdapter {

        private Cursor cursor;
        private LayoutInflater inflater;
        int lastPosition = 0;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager discards. Pages hold no cursor state, so nothing
            // else needs releasing.
            container.removeView((View) object);
        }

        public PhraseAdapter(Context ctx, Cursor cursor) {
            this.cursor = cursor;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Without a cursor the pager shows no pages.
            if (cursor == null) {
                return 0;
            } else {
                return cursor.getCount();
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            String word = "";
            try {
                // The modulo keeps the index inside the cursor; for example, position 12 with 10
                // rows reads row 2. Because the page count equals the row count, positions are
                // normally already in range.
                int curCursorPosition = position % cursor.getCount();
                cursor.moveToPosition(curCursorPosition);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //create viewpage
            LayoutInflater inflater = LayoutInflater.from(context);

            // The theme is re-read for each page, so a page picks its layout and stylesheet from
            // the preference as it stands when the page is built.
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
            final String theme = sharedpreferences.getString("theme_preference_updated", "1");
            int layoutid;
            if (theme.equals("2")) {
                layoutid = R.layout.phrase_page_dark;
            } else {
                layoutid = R.layout.phrase_page;
            }

            // attachToRoot is false because the page is added to the container explicitly just
            // before it is returned.
            ViewGroup layout = (ViewGroup) inflater.inflate(layoutid, container, false);

            try {
                final ImageView speakButton = layout.findViewById(R.id.btn_speak);
                final ImageButton clearButton = layout.findViewById(R.id.btn_clear);

                final ProgressBar progress = layout.findViewById(R.id.progress);
                final EditText noteEdit = layout.findViewById(R.id.note_edit);
                WebView webView = layout.findViewById(R.id.webView);

                ImageView favorite_icon = layout.findViewById(R.id.iv_favorite_icon);
                ImageView remember_icon = layout.findViewById(R.id.iv_remember_icon);

                WebSettings webSettings = webView.getSettings();
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                webSettings.setLoadWithOverviewMode(true);

                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // The progress spinner is hidden once the WebView reports 100 percent loaded.
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress_status) {
                        super.onProgressChanged(view, progress_status);
                        if (progress_status == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });

                int _id;

                // Values are read now, while the shared cursor sits on this page's row, because
                // building other pages moves it later.
                word = cursor.getString(cursor.getColumnIndex("WORD"));
                AppConfig appConfig = AppConfig.getInstance();
                MyJNIService.getInstance();
                // The DETAIL blob passes through MyJNIService.run and then AppConfig.decode, with
                // getInstance called first. The result must be a JSON object, since it is parsed
                // that way next.
                String detail = appConfig.decode(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("DETAIL"))));


                JsonParser jsonParser = new JsonParser();
                // Expected shape: word and type strings plus a content array. Each content item
                // has a key and either a values array of coll_word/exp objects or a mean string.
                JsonObject jsonObj = jsonParser.parse(detail).getAsJsonObject();
                String resultWord = "";
                // The heading shows the word and its type; for example, word "make" with type
                // "verb" renders as "make - verb".
                resultWord += " <p><span  class=\"word\">" + jsonObj.get("word").getAsString() + "</span>" + " <span class =\"type\"> - " + jsonObj.get("type").getAsString() + "</span></p>";
                JsonArray arr = (JsonArray) jsonObj.get("content");
                for (int i = 0; i < arr.size(); i++) {
                    JsonObject obj = (JsonObject) arr.get(i);
                    obj.get("key").getAsString();
                    JsonArray key_values = (JsonArray) obj.get("values");
                    // An item with values becomes a key subheading followed by each collocation,
                    // and an explanation is added only when exp is not blank. An item without
                    // values shows its mean as a plain paragraph.
                    if (key_values != null) {
                        resultWord += " <p  class=\"wordsub2\">" + obj.get("key").getAsString() + "</p>";

                        for (int it = 0; it < key_values.size(); it++) {
                            JsonObject key_value_obj = (JsonObject) key_values.get(it);
                            String word_string = key_value_obj.get("coll_word").getAsString();
                            String means = key_value_obj.get("exp").getAsString();
                            resultWord += " <span  class=\"wordsub3\">" + word_string + "</span>";
                            if (means.trim().length() > 0) {
                                resultWord += "<span  class=\"wordsub4\"> - " + means + "</span></br> ";
                            }
                        }
                    } else {
                        resultWord += " <p  class=\"wordsub1\">" + obj.get("mean").getAsString() + "</p>";
                    }
                }
                // Theme "2" links the dark stylesheet. The trailing breaks leave room below the
                // last entry.
                if (theme.equals("2")) {
                    resultWord = "<html>  <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=stylesheet href='css/style_dark.css'></head><body>" + resultWord + "</br></br></br></body></html>";
                } else {
                    resultWord = "<html>  <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=stylesheet href='css/style.css'></head><body>" + resultWord + "</br></br></br></body></html>";
                }
                // The asset base URL lets the relative css/ link resolve inside the app's assets
                // folder.
                webView.loadDataWithBaseURL("file:///android_asset/", resultWord, "text/html", "UTF-8", "");

                _id = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.getPosition();
                boolean favorite;

                boolean bRemember;


                // The icons start from the row's favorite and isremember values as the query
                // returned them; 1 means set and any other value means unset.
                favorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1;
                bRemember = cursor.getInt(cursor.getColumnIndex("isremember")) == 1;


                if (favorite) {
                    favorite_icon.setImageResource(R.drawable.ic_bookmarked);

                } else {
                    favorite_icon.setImageResource(R.drawable.ic_not_bookmarked);

                }


                if (bRemember) {

                    remember_icon.setImageResource(R.drawable.ic_studied);
                } else {

                    remember_icon.setImageResource(R.drawable.ic_not_studied);
                }

                remember_icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            int flag = 0;

                            // The current flag is read fresh from the database rather than from
                            // the pager cursor. That cursor is not requeried after setRemember, so
                            // its value would be stale after the first toggle.
                            String Sql = "SELECT isremember FROM ECOLLOCATION"
                                    + " where _id = " + _id;
                            SQLiteDatabase db = CollocationDatabase.getInstance().getDatabase(context);
                            Cursor cursor = db.rawQuery(Sql, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                flag = cursor.getInt(cursor.getColumnIndex("isremember"));
                            }
                            cursor.close();
                            // A stored 1 flips to not studied and any other value flips to
                            // studied. The icon and the stored flag change together.
                            if (flag==1) {
                                remember_icon.setImageResource(R.drawable.ic_not_studied);
                                CollocationDatabase.getInstance().setRemember(_id, false);

                            } else {
                                remember_icon.setImageResource(R.drawable.ic_studied);
                                CollocationDatabase.getInstance().setRemember(_id, true);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

                favorite_icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            int flag = 0;

                            // Same read-then-flip as the studied toggle, applied to the favorite
                            // column.
                            String Sql = "SELECT favorite FROM ECOLLOCATION"
                                    + " where _id = " + _id;
                            SQLiteDatabase db = CollocationDatabase.getInstance().getDatabase(context);
                            Cursor cursor = db.rawQuery(Sql, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                flag = cursor.getInt(cursor.getColumnIndex("favorite"));
                            }
                            cursor.close();
                            if (flag==1) {
                                favorite_icon.setImageResource(R.drawable.ic_not_bookmarked);
                                CollocationDatabase.getInstance().setFavorite(_id, false);
                            } else {
                                favorite_icon.setImageResource(R.drawable.ic_bookmarked);
                                CollocationDatabase.getInstance().setFavorite(_id, true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });


                // The note is loaded before the watcher is attached, so this initial text does not
                // trigger onTextChanged. The clear button's starting visibility therefore comes
                // from the layout.
                String note = cursor.getString(cursor.getColumnIndex("note"));

                noteEdit.setText(note);
                clearButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Emptying the field hides the clear button through the watcher, and the
                        // empty note is saved at once.
                        noteEdit.setText("");
                        CollocationDatabase.getInstance().updateNote("", _id);
                    }
                });
                noteEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // The clear button is visible only while the note has text.
                        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                noteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    // This runs when focus is gained as well as lost, so the current text is
                    // written each time. The back handlers clear focus, which is how a note typed
                    // just before leaving gets saved.
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // update note when note edittext lost focus
                        CollocationDatabase.getInstance().updateNote(noteEdit.getText().toString(), _id);
                    }
                });

                // Shared by this page's speak button. Callbacks are not guaranteed to arrive on
                // the main thread, so icon changes are posted with runOnUiThread. The engine keeps
                // one listener, so events go to the page whose button was pressed last.
                final UtteranceProgressListener listener = new UtteranceProgressListener() {
                    @Override
                    public void onStart(String idx) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                speakButton.setImageResource(R.drawable.ic_speaking);
                            }
                        });

                    }

                    @Override
                    public void onDone(String idx) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speakButton.setImageResource(R.drawable.ic_speak);
                            }
                        });
                    }

                    @Override
                    public void onError(String idx) {
                    }
                };

                // The click handler needs an effectively final copy of the word.
                final String finalWord = word;
                speakButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            // The word also serves as the utterance id passed to the listener
                            // callbacks.
                            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, finalWord);
                            TitanApplication application = (TitanApplication) context.getApplicationContext();
                            if (application != null && application.getTextToSpeech() != null) {
                                application.getTextToSpeech().setOnUtteranceProgressListener(listener);

                            }


                            // With no engine on the application, the voice-data check is launched
                            // instead. onActivityResult creates the engine, so the word is spoken
                            // only on a later press.
                            if (application.getTextToSpeech() != null) {

                                // Speech Android
                                application.getTextToSpeech().speak(finalWord, TextToSpeech.QUEUE_FLUSH, map);


                            } else {
                                Intent checkTTSIntent = new Intent();
                                checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

            } catch (Exception e) {
                // A failure while building the page, such as malformed detail JSON, is printed and
                // the partly filled layout is still added. The pager therefore keeps a page at
                // this position.
                e.printStackTrace();
            }

            (container).addView(layout);

            return layout;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Pages are keyed by their own root view, which is the object instantiateItem returns.
            return v == obj;
        }

    }

}
