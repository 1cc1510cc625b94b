/*
 * Shows the ECOLLOCATION row whose _id arrives in the VERB_ID extra, as one page of a ViewPager.
 * onCreate picks a light or dark theme from the "theme_preference_updated" preference and passes a
 * code list to AppConfig. It then calls MyJNIService, starts the text-to-speech data check, wires
 * the up button, queries the row and gives that cursor to PhraseCursorAdapter. The adapter builds
 * each page from the cursor: it runs the DETAIL blob through MyJNIService and AppConfig into JSON,
 * renders that as HTML in a WebView, and binds the favorite, remember and note controls to the
 * row's _id. The activity owns the cursor and closes it in onDestroy.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.english.collocation.R;
import com.bratedex.app.english.collocation.Utils.MyJNIService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import base.BaseActivity;

import utils.AppConfig;
import utils.CollocationDatabase;

import java.util.ArrayList;

public class ShowPhraseActivityViewpagerFromNotification extends BaseActivity {
    PhraseCursorAdapter adapter;
    ViewPager viewPager;

    ImageButton upButton;
    Context context;
    Cursor cursor;
    int pageNumber=0;
    String searchText="";
    String decodedText;
    /**
     * Row id to show, read from the VERB_ID extra; it stays 0 when the intent carries no extras.
     */
    int verbId;
    int lastPosition=0;
    int selectedIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // These codes go to the AppConfig singleton in onCreate, before the adapter exists, so
        // they are in place before any instantiateItem call reaches AppConfig.decode.
        ArrayList<Integer> newkeyLen = new ArrayList<Integer>();
        newkeyLen.add(32);
        newkeyLen.add(54);
        newkeyLen.add(78);
        newkeyLen.add(27);
        newkeyLen.add(27);
        newkeyLen.add(877);
        newkeyLen.add(27);
        newkeyLen.add(82);
        newkeyLen.add(93);
        newkeyLen.add(72);
        newkeyLen.add(44);
        newkeyLen.add(3);
        newkeyLen.add(587);
        newkeyLen.add(3877);
        newkeyLen.add(127);
        AppConfig.getInstance().setCodes(newkeyLen);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Value "2" selects the dark theme and layout; any other value, including the default "1",
        // selects the light ones. setTheme runs before setContentView so the layout inflates with
        // the chosen theme.
        String theme_name = sharedPrefs.getString("theme_preference_updated", "1");
        if (theme_name.equals("2")){
            setTheme(R.style.DarkThemeChangeInSetting);


            setContentView(R.layout.activity_phrase_notification_dark);
        }else{
            setTheme(R.style.LightThemeChangeInSetting);

            setContentView(R.layout.activity_phrase_notification);
        }
        onContentViewSet();

        // The 30-byte message goes to run2 and then run1; decodedText is assigned twice, so only
        // the run1 result stays in the field.
        byte[] message = new byte[30];
        for (int i=0; i<message.length; i++) {
            byte b = (byte) (i << i);
            message[i] = b;
        }

        byte[] decodedData = MyJNIService.getInstance().run2(message);
        decodedText = new String(decodedData);

        decodedData = MyJNIService.getInstance().run1(message);
        decodedText = new String(decodedData);


        // Asks the text-to-speech engine to check its voice data, with request code 0.
        Intent checkIntent=new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 0);



        ImageView clearButton=findViewById(R.id.clear_btn);
        ImageView voiceButton=findViewById(R.id.microphone_btn);
        clearButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);

        context=this;

        upButton=findViewById(R.id.up_btn);
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If NavUtils says the parent activity must be recreated, a new task is built with
                // the parent's back stack and started; otherwise this activity just finishes and
                // returns to the screen below it.
                Intent upIntent=NavUtils.getParentActivityIntent((Activity) context);
                if(NavUtils.shouldUpRecreateTask(((Activity) context), upIntent)){
                    TaskStackBuilder.create(((Activity) context))
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                }else{
                    ((Activity) context).finish();
                }
            }
        });
        setupHeader();
        try{
            final SQLiteDatabase db= CollocationDatabase.getInstance().getDatabase(this);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // With no extras, verbId keeps its earlier value of 0 and the query below looks up
                // _id = 0.
                verbId	= bundle.getInt("VERB_ID");
            }
            TextView titleLabel=findViewById(R.id.titlelabel);
            titleLabel.setText("Daily Notification");
            // The pager shows one page per row this query returns, because the adapter's getCount
            // is the cursor's row count.
            String query="SELECT * FROM ECOLLOCATION where _id = "+String.valueOf(verbId);
            cursor = db.rawQuery(query, null);
            // The result of moveToFirst is not checked; the adapter moves the cursor to each
            // page's row itself.
            cursor.moveToFirst();
            cursor.getCount();
            adapter = new PhraseCursorAdapter(this, cursor);
            viewPager=findViewById(R.id.viewpager);
            viewPager.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's cursor stays open while the pages show, and closes with the screen.
        if (cursor != null) cursor.close();
    }

    /**
     * Builds pager pages from the activity's cursor. Each instantiateItem call moves that shared
     * cursor to the page's row, inflates a themed page, renders the row's DETAIL content into a
     * WebView and wires the favorite, remember and note controls to the row's _id. Each page view
     * is also the key object that the pager compares and removes.
     */
    private class PhraseCursorAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Cursor cursor;
        int startIndex=0;
        public PhraseCursorAdapter(Context context, Cursor c) {
            cursor=c;
            inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null cursor gives 0 pages. An exception from getCount is printed and 0 is
            // returned, so the pager shows nothing instead of failing.
            int number = 0;

            try {
                if (cursor == null)
                    number = 0;
                else
                    number =  cursor.getCount();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return number;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a plain identity check matches view
            // and key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout=null;
            try {
                // The modulo keeps the row index inside the cursor. For example, position 3 with 2
                // rows reads row 1.
                int realPosition = position%cursor.getCount();
                cursor.moveToPosition(realPosition);
                // The layout comes from the activity's context field, not from the adapter's
                // inflater. The theme is read again here so each page matches the activity's light
                // or dark layout.
                LayoutInflater li = LayoutInflater.from(context);
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                String theme_name = sharedPrefs.getString("theme_preference_updated", "1");
                if (theme_name.equals("2")) {
                    layout = (ViewGroup) li.inflate(R.layout.notification_page_dark, container, false);
                }else{
                    layout = (ViewGroup) li.inflate(R.layout.notification_page, container, false);
                }



                //display word note

                final ImageView favoriteButton=layout.findViewById(R.id.favorite_btn);
                final ImageView rememberButton=layout.findViewById(R.id.remember_btn);
                final ProgressBar progressLoad=layout.findViewById(R.id.progress_load);
                final EditText noteEdit=layout.findViewById(R.id.edit_note);
                final ImageButton clearButton=layout.findViewById(R.id.clear_text_btn);


                final WebView browser = layout.findViewById(R.id.webview);
                WebSettings settings = browser.getSettings();
                settings.setDefaultTextEncodingName("utf-8");
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setLoadWithOverviewMode(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Hides the page's progress bar once the WebView reports that the page has fully
                // loaded.
                browser.setWebChromeClient(new WebChromeClient(){

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress == 100) {
                            progressLoad.setVisibility(View.GONE);
                        }
                    }
                });
                cursor.getString(cursor.getColumnIndex("WORD"));
                // The DETAIL blob goes through MyJNIService.run and then AppConfig.decode. The
                // result must be JSON text for an object with word, type and content, or the parse
                // below throws and the page stays partly built.
                String content=AppConfig.getInstance().decode(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("DETAIL"))));
                JsonParser parser = new JsonParser();
                JsonObject entry = parser.parse(content).getAsJsonObject();
                // The header paragraph holds the word and its type. The classes word and type are
                // styled by whichever stylesheet is linked below.
                String html = " <p><span  class=\"word\">" + entry.get("word").getAsString() + "</span> <span class =\"type\"> - "+ entry.get("type").getAsString()+"</span></p>";
                JsonArray contentItems = (JsonArray) entry.get("content");
                // Items with a values array become a wordsub2 heading, followed by each coll_word.
                // " - exp" and a line break are added only when the explanation is not blank. For
                // example, {key:"adj.", values:[{coll_word:"heavy", exp:""}]} gives a wordsub2
                // paragraph "adj." and a wordsub3 span "heavy" with no break. Items without values
                // show their mean text as a wordsub1 paragraph.
                for(int i=0; i<contentItems.size(); i++){
                    JsonObject item = (JsonObject) contentItems.get(i);
                    item.get("key").getAsString();
                    JsonArray values = (JsonArray)item.get("values");
                    if((values!=null)){
                        html += " <p  class=\"wordsub2\">" + item.get("key").getAsString() + "</p>";
                        for (int j=0; j<values.size(); j++){
                            JsonObject value = (JsonObject) values.get(j);
                            String collWord = value.get("coll_word").getAsString();
                            String explanation = value.get("exp").getAsString();
                            html += " <span  class=\"wordsub3\">" + collWord + "</span>";
                            if(explanation.trim().length()>0){
                                html+= "<span  class=\"wordsub4\"> - " + explanation + "</span></br> ";
                            }
                        }
                    }else{
                        html += " <p  class=\"wordsub1\">" + item.get("mean").getAsString() + "</p>";
                    }
                }
                String htmlText="";
                // The stylesheet follows the same theme value as the page layout. Its relative
                // href is resolved against the base URL given to loadDataWithBaseURL.
                if ((theme_name.equals("2"))) {
                    htmlText="<html>  <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=stylesheet href='css/style_dark.css'></head><body>";
                }else{
                    htmlText="<html>  <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=stylesheet href='css/style.css'></head><body>";
                }
                htmlText+=html;
                htmlText+="</br></br></br></body></html>";
                System.out.println(htmlText);

                browser.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", "");


                // The id, flags and note are read now because the shared cursor moves when another
                // page is built. The listeners below use wordId, never the cursor.
                final int wordId = cursor.getInt(cursor.getColumnIndex("_id"));
                boolean isfavorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1;
                boolean isremember = cursor.getInt(cursor.getColumnIndex("isremember")) == 1;
                if (isfavorite==true){
                    favoriteButton.setImageResource(R.drawable.ic_bookmarked);
                }else{
                    favoriteButton.setImageResource(R.drawable.ic_not_bookmarked);
                }
                if (isremember==true){
                    rememberButton.setImageResource(R.drawable.ic_studied);
                }else{
                    rememberButton.setImageResource(R.drawable.ic_not_studied);
                }
                // Each tap reads the current isremember value from the database instead of the
                // value bound at build time, so repeated taps keep toggling: a stored 1 becomes
                // false with the not-studied icon, and anything else becomes true with the studied
                // icon.
                rememberButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try{
                            String sql= "SELECT isremember FROM ECOLLOCATION where _id = "+wordId;
                            Cursor cursor2=CollocationDatabase.getInstance().getDatabase(context).rawQuery(sql,null);
                            int isremember=0;
                            if(cursor2!=null){
                                cursor2.moveToFirst();

                                isremember=cursor2.getInt(cursor2.getColumnIndex("isremember"));
                            }
                            cursor2.close();
                            if (isremember==1){
                                rememberButton.setImageResource(R.drawable.ic_not_studied);
                                CollocationDatabase.getInstance().setRemember(wordId,false);
                            }else{
                                rememberButton.setImageResource(R.drawable.ic_studied);
                                CollocationDatabase.getInstance().setRemember(wordId,true);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });
                // Works like the remember button: it reads the stored favorite flag for wordId on
                // each tap, flips the icon, and writes the opposite value through setFavorite.
                favoriteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try{

                            String sql= "SELECT favorite FROM ECOLLOCATION where _id = "+wordId;
                            Cursor cursor2=CollocationDatabase.getInstance().getDatabase(context).rawQuery(sql,null);
                            int favorite=0;
                            if(cursor2!=null){
                                cursor2.moveToFirst();
                                favorite=cursor2.getInt(cursor2.getColumnIndex("favorite"));
                            }
                            cursor2.close();

                            if (favorite==1){
                                favoriteButton.setImageResource(R.drawable.ic_not_bookmarked);
                                CollocationDatabase.getInstance().setFavorite(wordId,false);
                            }else{
                                favoriteButton.setImageResource(R.drawable.ic_bookmarked);
                                CollocationDatabase.getInstance().setFavorite(wordId,true);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });



                // The note is shown before the TextWatcher is attached, so setting it does not
                // change the clear button; the clear button's first visibility comes from the
                // layout.
                String note = cursor.getString(cursor.getColumnIndex("note"));
                noteEdit.setText(note);

                // Clearing empties the field and saves an empty note for this word at once,
                // without waiting for a focus change.
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noteEdit.setText("");
                        CollocationDatabase.getInstance().saveNote("", wordId);

                    }
                });

                noteEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear button shows only while the note has at least one character.
                        if(s.length() > 0){
                            clearButton.setVisibility(View.VISIBLE);
                        }else{
                            clearButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                noteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Runs on both gaining and losing focus and saves the field's current text
                        // each time, so typed edits reach the database when focus leaves the note.
                        CollocationDatabase.getInstance().saveNote(noteEdit.getText().toString(), wordId);

                    }
                });

            }catch(Exception ex){
                // Errors while building the page are only printed; whatever layout was inflated is
                // still added and returned below.
                ex.printStackTrace();
            }
            // The page is added to the container and returned as its key, which isViewFromObject
            // and destroyItem rely on.
            container.addView(layout);
            return layout;



        }


    }

}
