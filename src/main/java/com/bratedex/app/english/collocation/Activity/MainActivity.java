/*
 * Shows a list of collocation words from the local SQLite table ECOLLOCATION, filtered by a letter
 * group picked in a horizontal bar and by a saved "studied / not studied / all" preference.
 * onCreate sets the theme and layout, starts the ads SDK and analytics, builds the letter bar and
 * registers a local broadcast receiver, then calls extractDatabaseIfNeeded. That method either
 * starts ExtractDatabaseTask or calls onDatabaseReady, which first builds the drawer, reminder
 * alarm and word list in initViews and then runs the ad consent flow. Static fields hold the
 * activity context, AlarmManager and PendingIntent, which scheduleAlarm and cancelAlarm share.
 * loadWords re-queries the list when a broadcast arrives, when a filter menu item is chosen and in
 * onResume.
 */
package com.bratedex.app.english.collocation.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.app.english.collocation.Alarm.MyReceiver;
import com.bratedex.app.english.collocation.Application.TitanApplication;
import com.bratedex.app.english.collocation.R;
import com.bratedex.app.english.collocation.Utils.MyJNIService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wordlist.ui.GroupListAdapter;
import wordlist.ui.SearchCursorAdapter;
import wordlist.ui.WordCursorAdapter;
import base.BaseActivity;
import tasks.ExtractDatabaseTask;
import utils.AppConfig;
import utils.CollocationDatabase;
import utils.ConfigurationObserver;
import utils.KeyboardUtils;
import utils.PermissionUtils;
import utils.PreferenceUtils;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Requested again, with request code 0, from the OK button of the rationale dialog in
     * onRequestPermissionsResult, so the answer comes back to that same method.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled in onCreate from the native service's byte output; when both native calls succeed it
     * keeps only the string built from run1.
     */
    public static String jniResult = "";
    /**
     * Set to this in onCreate before anything else uses it, then used both as a Context and, by
     * cast, as the Activity. Being static, it refers to the most recently created MainActivity.
     */
    static Context activityContext;
    /**
     * Created in initViews and replaced in scheduleAlarm. Both use request code 0 and an intent
     * for MyReceiver, so cancelAlarm cancels an alarm set with either one.
     */
    public static PendingIntent alarmIntent;
    public static Intent receiverIntent;
    public static AlarmManager alarmManager;
    /**
     * When true, scheduleAlarm returns at once without cancelling or rescheduling anything.
     */
    public static boolean alarmScheduled = false;
    NavigationView navigationView;
    Object lock = new Object();
    Handler handler;
    ListView listView;
    TextView emptyView;
    WordCursorAdapter wordCursorAdapter;
    SearchView searchView;
    SearchCursorAdapter suggestionsAdapter;
    /**
     * Integers are appended in onCreate and then in initViews, and the whole list is passed to
     * AppConfig.setCodes at the end of initViews. The order of those calls sets the order of the
     * entries.
     */
    ArrayList codes = new ArrayList();
    /**
     * Holds the first unfiltered query made in setupWordList; after that, loadWords gives the
     * adapter new cursors through changeCursor.
     */
    Cursor cursor = null;
    private FirebaseAnalytics analytics;
    private DrawerLayout drawerLayout;
    private View rootView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter letterAdapter;
    private ConsentForm consentForm;
    /**
     * Set by the first back press and cleared by a delayed runnable 3000 ms later; a second press
     * before it is cleared finishes the activity.
     */
    private Boolean backPressedOnce =  false;
    /**
     * Either "*" for all words or a single letter. It is used as the LIKE prefix in loadWords and
     * passed both to the adapter and to the detail screen.
     */
    private String currentGroupLetter = "";
    /**
     * Registered in onCreate for the local action "RELOAD_LIST_GROUP" and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver changeReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("xxx");
            // The extra is lowercased first, so "XXX" also means reload. A letter such as "B"
            // becomes "b", which still matches capitalised words because SQLite's LIKE ignores
            // ASCII case.
            if (message != null) {
                loadWords(message.toLowerCase());
            }

        }
    };

    /**
     * Does nothing unless both the manager and the pending intent exist. It is static
     * synchronized, so it shares the class lock with scheduleAlarm, which calls it while already
     * holding that lock.
     */
    public static synchronized void cancelAlarm() {

        if (alarmManager != null) {
            if (alarmIntent != null) alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * The argument "xxx" re-runs the query for the stored group; any other value becomes the new
     * group and the list jumps to the top. The display preference chooses the filter: 2 shows all
     * rows, 0 shows isremember = 1 and 1 shows isremember = 0. Any exception is printed and
     * swallowed, so on failure the list keeps its previous cursor.
     */
    private void loadWords(String letter) {
        try {
            String sql;
            // Example: with the stored group "b" and preference 0, the else branch below runs the
            // isremember = 1 query with LIKE bound to "b%".
            if (letter.equals("xxx")) { // xxx = reload the words of the current group
                Cursor tmp;
                if (getCurrentGroupLetter().equals("*")) {
                    switch (PreferenceUtils.getInt(activityContext, "pref_display_type_deverb", 2)) {

                        case 2://SHOW ALL
                            sql = "SELECT * FROM  ECOLLOCATION ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 0://SHOW STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION  where  (isremember = 1) ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 1://SHOW NOT STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION  where  (isremember = 0) ORDER BY WORD COLLATE NOCASE";
                            break;
                        default:
                            sql = "";
                    }
                    // Passes no selection arguments, because these queries have no placeholder.
                    tmp = CollocationDatabase.getInstance().getDatabase(activityContext).rawQuery(sql, null);

                    wordCursorAdapter.setGroupLetter(getCurrentGroupLetter());
                } else {
                    switch (PreferenceUtils.getInt(activityContext, "pref_display_type_deverb", 2)) {

                        case 2://SHOW ALL
                            sql = "SELECT * FROM  ECOLLOCATION where WORD like ? ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 0://SHOW STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION where (isremember = 1) and  WORD like ? ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 1://SHOW NOT STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION where (isremember = 0) and  WORD like ? ORDER BY WORD COLLATE NOCASE";
                            break;
                        default:
                            sql = "";
                    }
                    // The group letter plus "%" makes a prefix match: group "m" binds "m%" and so
                    // matches words that begin with m.
                    tmp = CollocationDatabase.getInstance().getDatabase(activityContext).rawQuery(sql, new String[]{getCurrentGroupLetter() + "%"});
                    wordCursorAdapter.setGroupLetter(getCurrentGroupLetter());
                }
                if (tmp != null) {
                    // changeCursor swaps the new result into the adapter that is already attached
                    // to the ListView.
                    if (wordCursorAdapter != null) wordCursorAdapter.changeCursor(tmp);
                }
            } else {
                // The group is stored before the query, so getCurrentGroupLetter below already
                // returns the new letter.
                setCurrentGroupLetter(letter);
                if (letter.equals("*")) {

                    switch (PreferenceUtils.getInt(activityContext, "pref_display_type_deverb", 2)) {

                        case 2://SHOW ALL
                            sql = "SELECT * FROM  ECOLLOCATION  ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 0://SHOW STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION where  (isremember = 1) ORDER BY WORD COLLATE NOCASE";
                            // The empty-view text changes only in this all-words branch. For
                            // letter groups, and for the "show all" case, the earlier text stays.
                            emptyView.setText("No word marks as \"STUDIED\"");
                            break;
                        case 1://SHOW NOT STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION where  (isremember = 0) ORDER BY WORD COLLATE NOCASE";
                            emptyView.setText("No word marks as \"not STUDIED\"");
                            break;

                        default:
                            sql = "";
                    }
                    Cursor tmp = CollocationDatabase.getInstance().getDatabase(activityContext).rawQuery(sql, null);
                    wordCursorAdapter.setGroupLetter(getCurrentGroupLetter());
                    if (tmp != null) {
                        if (wordCursorAdapter != null) wordCursorAdapter.changeCursor(tmp);
                    }
                } else {
                    switch (PreferenceUtils.getInt(activityContext, "pref_display_type_deverb", 2)) {

                        case 2://SHOW ALL
                            sql = "SELECT * FROM  ECOLLOCATION WHERE WORD like ?  ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 0://SHOW STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION WHERE (isremember = 1)  and WORD like ?  ORDER BY WORD COLLATE NOCASE";
                            break;
                        case 1://SHOW NOT STUDIED ONLY
                            sql = "SELECT * FROM  ECOLLOCATION WHERE (isremember = 0)  and WORD like ?  ORDER BY WORD COLLATE NOCASE";
                            break;

                        default:
                            sql = "";
                    }
                    Cursor tmp = CollocationDatabase.getInstance().getDatabase(activityContext).rawQuery(sql, new String[]{(getCurrentGroupLetter() + "%")});
                    wordCursorAdapter.setGroupLetter(getCurrentGroupLetter());
                    if (tmp != null) {
                        if (wordCursorAdapter != null) wordCursorAdapter.changeCursor(tmp);
                    }
                }
                // Runs only when the group changes; reloads through "xxx" skip this step.
                listView.setSelectionAfterHeaderView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the consent form with the privacy-policy URL and both the personalised and
     * non-personalised options, then loads it. The form is shown from the load callback. Both
     * closing and failing end the same way: ads are loaded, and the activity is registered with
     * ConfigurationObserver and notified.
     */
    private void showConsentForm() {

        try {
            URL privacyUrl = privacyPolicyUrl();
            consentForm = new ConsentForm.Builder(activityContext, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            try {
                                // Maps the chosen status to PREF_CONSENT_IS_EU: PERSONALIZED
                                // stores false, while NON_PERSONALIZED and UNKNOWN store true.
                                if (consentStatus == ConsentStatus.PERSONALIZED) {
                                    PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                                } else {
                                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                        PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                                    } else {
                                        if (consentStatus == ConsentStatus.UNKNOWN) {
                                            PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                                        }
                                    }
                                }
                                // Shows the progress overlay again, which requestConsentInfo hid
                                // before opening the form.
                                RelativeLayout rl_Progress = MainActivity.this.findViewById(R.id.rl_progress);
                                if (rl_Progress != null) {
                                    rl_Progress.setVisibility(View.VISIBLE);
                                }
                                loadAds();
                                ConfigurationObserver.getInstance().register((Activity) MainActivity.activityContext);
                                ConfigurationObserver.getInstance().notifyChange((Activity) MainActivity.activityContext);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The error path stores nothing, so PREF_CONSENT_IS_EU keeps whatever
                        // value it had before.
                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // Consent form error.
                            loadAds();
                            ConfigurationObserver.getInstance().register((Activity) MainActivity.activityContext);
                            ConfigurationObserver.getInstance().notifyChange((Activity) MainActivity.activityContext);
                        }

                        @Override
                        public void onConsentFormLoaded() {
                            // The form is not shown if the activity is already finishing by the
                            // time it has loaded.
                            if (!((Activity) activityContext).isFinishing()) consentForm.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }
                    }).withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

            consentForm.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fixed policy URL, or null if it fails to parse. ConsentForm.Builder receives
     * whatever this method returns.
     */
    private URL privacyPolicyUrl() {
        try {
            return new URL("https://storage.example/privacy/privacy_policy.html?alt=media&token=YOUR_TOKEN");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for the consent status using the publisher key in R.string.ADMOD_PUBLISHER_KEY, then
     * loads ads. Only an UNKNOWN status inside the EEA goes through the consent form first.
     */
    private void requestConsentInfo() {
        // Every branch except the EEA-or-unknown one ends with the same three steps: store the
        // flag, load ads, then register and notify ConfigurationObserver.
        ConsentInformation.getInstance(activityContext).requestConsentInfoUpdate(new String[]{getString(R.string.ADMOD_PUBLISHER_KEY)}, new ConsentInfoUpdateListener() {

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                try {
                    // If the consent status cannot be fetched, the user is treated as outside the
                    // EU (flag false) and ads load at once.
                    PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                    loadAds();
                    ConfigurationObserver.getInstance().register((Activity) activityContext);
                    ConfigurationObserver.getInstance().notifyChange((Activity) activityContext);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                try {
                    switch (consentStatus) {

                        case PERSONALIZED:
                            PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                            loadAds();
                            ConfigurationObserver.getInstance().register((Activity) activityContext);
                            ConfigurationObserver.getInstance().notifyChange((Activity) activityContext);
                            break;

                        case NON_PERSONALIZED:
                            PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                            loadAds();
                            ConfigurationObserver.getInstance().register((Activity) activityContext);
                            ConfigurationObserver.getInstance().notifyChange((Activity) activityContext);
                            break;

                        case UNKNOWN:
                            // Inside the EEA, or when the location is unknown, the overlay is
                            // hidden so the form can be seen. Loading ads is left to the form
                            // callbacks.
                            if (ConsentInformation.getInstance(MainActivity.this.getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                                RelativeLayout rl_Progress = MainActivity.this.findViewById(R.id.rl_progress);
                                if (rl_Progress != null) {
                                    rl_Progress.setVisibility(View.GONE);
                                }
                                showConsentForm();

                            } else {
                                PreferenceUtils.putBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                                loadAds();
                                ConfigurationObserver.getInstance().register((Activity) activityContext);
                                ConfigurationObserver.getInstance().notifyChange((Activity) activityContext);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Called only from onDatabaseReady. It sets up the alarm objects, the toolbar with its menu
     * icon, drawer navigation, and a drawer listener that hides the ad while the drawer is open.
     * Then it passes the codes list to AppConfig, schedules the reminder and builds the word list.
     */
    private void initViews() {
        receiverIntent = new Intent(MainActivity.activityContext, MyReceiver.class);
        alarmManager = (AlarmManager) activityContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // FLAG_IMMUTABLE and request code 0 match the PendingIntent that scheduleAlarm creates, so
        // the two describe the same broadcast.
        alarmIntent = PendingIntent.getBroadcast(activityContext.getApplicationContext(), 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

        // Nine entries are added per call of initViews, after the six that onCreate added.
        codes.add(27);

        codes.add(82);

        codes.add(93);


        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        ab.setDisplayHomeAsUpEnabled(true);

        drawerLayout =  findViewById(R.id.drawer_layout);

        codes.add(72);
        codes.add(44);
        codes.add(3);

        navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The drawer is closed and the keyboard hidden before any navigation, even
                        // for unknown items.
                        drawerLayout.closeDrawers();
                        KeyboardUtils.hideKeyboard((Activity) activityContext);

                        switch (menuItem.getItemId()) {
                            case R.id.menu_learn_english:
                                Intent intent = new Intent(activityContext, AdsLearnEnglishActivity.class);
                                startActivity(intent);
                                break;

                            case R.id.menu_note:
                                Intent intent_note = new Intent(activityContext, YourNotesActivity.class);
                                startActivity(intent_note);
                                break;

                            case R.id.menu_collocationlist:
                                Intent yourWordActivity = new Intent(activityContext, YourWordActivity.class);
                                startActivity(yourWordActivity);
                                break;

                            case R.id.menu_setting:
                                Intent intent_reading = new Intent(activityContext, SettingActivity.class);
                                startActivity(intent_reading);
                                break;

                            case R.id.menu_info:
                                Intent infoActivity = new Intent(activityContext, InfoActivity.class);
                                startActivity(infoActivity);
                                break;

                            default:
                                return false;
                        }

                        // Returning false, here and in the default case, means the chosen item is
                        // not shown as selected in the navigation view.
                        return false;
                    }

                });

        drawerLayout.closeDrawers();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // The banner is hidden while the drawer is open. When the drawer closes, the
                // banner is shown again and a fresh ad load is requested.
                AdView mAdView =  findViewById(R.id.adView);
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                AdView mAdView =  findViewById(R.id.adView);
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                loadAds();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }


        });

        codes.add(587);
        codes.add(3877);
        codes.add(127);

        // At this point the list holds the fifteen values from one onCreate and one initViews
        // call.
        AppConfig.getInstance().setCodes(codes);

        // Both calls run synchronously on the UI thread between showing and hiding the spinner.
        // setupWordList also hides it at its end.
        progressBar.setVisibility(View.VISIBLE);
        // scheduleAlarm creates a new alarmIntent, replacing the one made above.
        scheduleAlarm(activityContext);
        setupWordList();
        progressBar.setVisibility(View.GONE);
    }

    private void reserveHook() {

    }

    /**
     * The database counts as ready only when the flag PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED is
     * true and <storage dir>/collocation.db exists. If the flag is true but the file was deleted,
     * the raw resource R.raw.collocation is extracted again into that directory.
     */
    private void extractDatabaseIfNeeded() {
        File destinationDir = new File(KeyboardUtils.getStorageDir(activityContext).toString());


        File documentDir = new File(destinationDir.toString() + "/collocation.db");

        if ((PreferenceUtils.getBoolean(this, "PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED", false) && documentDir.exists())) {
            onDatabaseReady();

        } else {
            ExtractDatabaseTask extractDatabaseTask = new ExtractDatabaseTask(activityContext.getResources().openRawResource(R.raw.collocation), destinationDir.toString(), activityContext);
            extractDatabaseTask.execute();
        }
    }

    /**
     * initViews runs before requestConsentInfo, so the list, drawer and alarm exist before any
     * consent callback loads ads.
     */
    public void onDatabaseReady() {
        initViews();
        requestConsentInfo();
    }

    public String getCurrentGroupLetter() {
        return currentGroupLetter;
    }

    public synchronized void setCurrentGroupLetter(String letter) {
        currentGroupLetter = letter;
    }

    /**
     * Repeats the readiness check of extractDatabaseIfNeeded. If the database is not ready it
     * returns early, leaving listView and wordCursorAdapter unset and skipping the last line that
     * hides the spinner.
     */
    private void setupWordList() {
        try {
            File destinationDir = new File(KeyboardUtils.getStorageDir(activityContext).toString());
            File documentDir = new File(destinationDir.toString() + "/collocation.db");

            if (!(PreferenceUtils.getBoolean(activityContext, "PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED", false) && documentDir.exists())) {
                return;
            }

            emptyView =  findViewById(R.id.empty);
            listView =  findViewById(R.id.list_view);
            // The same R.id.empty view serves both as emptyView, whose text loadWords and the menu
            // change, and as the ListView's empty view.
            View emProgview =  findViewById(R.id.empty);
            listView.setEmptyView(emProgview);


            // This first query ignores the display preference. When the database is already
            // present in onCreate, the onResume that follows calls loadWords("xxx"), which applies
            // the preference.
            cursor = CollocationDatabase.getInstance().getDatabase(activityContext).rawQuery("SELECT *  FROM  ECOLLOCATION ORDER BY WORD COLLATE NOCASE ", null);

            // instantiate the cursor adapter
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // The adapter is given the cursor after it has been moved to its first row, when
                // it has any rows.
                wordCursorAdapter = new WordCursorAdapter(this, cursor);

                // assign the adapter to the ListView control
                listView.setAdapter(wordCursorAdapter);

                // The starting group is "*", so a later loadWords("xxx") runs one of the
                // unfiltered-by-letter queries.
                setCurrentGroupLetter("*");
                wordCursorAdapter.setGroupLetter(getCurrentGroupLetter());

                listView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView parent, View view,
                                                    int position, long id) {
                                try {
                                    // The clicked item is read as a Cursor at that row. The detail
                                    // screen receives the _id as VERB_ID, REQUEST_FROM 3, the
                                    // position and the current group. An exception is ignored, so
                                    // nothing opens.
                                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                                    int verbid = cursor.getInt(cursor.getColumnIndex("_id"));
                                    Intent intent = new Intent(MainActivity.activityContext, ShowPhraseActivityViewpager.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putInt("VERB_ID", verbid);
                                    mBundle.putInt("REQUEST_FROM", 3);
                                    mBundle.putInt("LISTPOSITION", position);
                                    mBundle.putString("GROUP_LETTER", getCurrentGroupLetter());

                                    intent.putExtras(mBundle);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });

                // Any touch on the list hides the soft keyboard. Returning false lets scrolling
                // and item clicks go on as normal.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);

    }

    /**
     * Schedules the repeating reminder alarm from the saved time and frequency.
     */

    public synchronized static void scheduleAlarm(Context context) {
        // Once alarmScheduled is true, later calls leave the existing alarm as it is.
        if (alarmScheduled) return;
        PreferenceUtils.getBoolean(context, "pref_enable_alarm_defaultTOELF", true);
        PreferenceUtils.putBoolean(context, "pref_enable_alarm_defaultTOELF", false);
        // The enable flag defaults to true and is written back as true. The old alarm is cancelled
        // before a new one is set.
        if (PreferenceUtils.getBoolean(context, "pref_enable_alrarmTOELF", true)) {

            MainActivity.cancelAlarm();
            PreferenceUtils.putBoolean(context, "pref_enable_alrarmTOELF", true);
            // The time is stored as "HH:MM" (default "08:00"). The frequency is a count of alarms
            // per day (default "1"); a value that is not numeric throws NumberFormatException out
            // of this method.
            String time_string = PreferenceUtils.getString(context, "pref_alarm_timeTOELF", "08:00");

            SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
            String frequency = sharedPreferences.getString("notification_preference_updated_frequency", "1");

            int alarmsPerDay = Integer.parseInt(frequency);

            // "08:00" gives HH = 8 and MM = 0. A string without ":" throws
            // ArrayIndexOutOfBoundsException.
            String[] arrayTimeText = time_string.split(":");
            int HH = Integer.parseInt(arrayTimeText[0]);
            int MM = Integer.parseInt(arrayTimeText[1]);


            // Today's date at the saved hour and minute. Only those two fields are set; seconds
            // and milliseconds keep their current values.
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.set(Calendar.HOUR_OF_DAY, HH);
            calendarTime.set(Calendar.MINUTE, MM);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent receiverIntent1 = new Intent(context.getApplicationContext(), MyReceiver.class);


            if (alarmManager != null && alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }

            // This replaces the static alarmIntent, again with request code 0, so cancelAlarm can
            // cancel the new alarm later.
            alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, receiverIntent1, PendingIntent.FLAG_IMMUTABLE);


            // This is the current time with seconds set to 0; the interval branches below round it
            // forward.
            Calendar calendarTime1 = Calendar.getInstance();
            calendarTime1.set(Calendar.SECOND, 0);
            int min = 0;
            int current = 0;
            int ho = 0;
            // The repeat interval is INTERVAL_DAY / alarmsPerDay, so 1440 gives 60,000 ms, 96
            // gives 15 minutes and 3 gives 8 hours. The RTC alarm type does not wake the device.
            switch (alarmsPerDay) {
                case 1440:  // once a minute

                    if (calendarTime1.get(Calendar.SECOND) >= 30) {
                        calendarTime1.add(Calendar.MINUTE, 1);
                    }

                    // The start time falls on second 30 of the current minute and then repeats
                    // every minute.
                    calendarTime1.set(Calendar.SECOND, 30);

                    alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                    break;
                case 96:  // it mean that 15 minutes

                    current = calendarTime1.get(Calendar.MINUTE);
                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                    if (current % 15 == 0) {
                    } else {
                        // Rounds up to the next quarter hour: minute 37 becomes 45. Minute 52
                        // gives 60, which becomes minute 0 of the next hour; at 23:52, hour 24
                        // rolls over to 00:00 the next day because Calendar is lenient.
                        min = (((current / 15) + 1) * 15);
                        calendarTime1.set(Calendar.MINUTE, min);
                        if (min == 60) {
                            calendarTime1.set(Calendar.HOUR_OF_DAY, ho + 1);
                            calendarTime1.set(Calendar.MINUTE, 0);
                        }
                    }

                    alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);

                    break;
                case 48:  // it mean that 30 minutes

                    current = calendarTime1.get(Calendar.MINUTE);
                    if (current % 30 == 0) {
                    } else {
                        min = ((current / 30) * 30);
                        // Adds the minutes left to the next half hour: at minute 41 it adds 60 −
                        // 41 = 19, and the calendar carries into the next hour at :00.
                        calendarTime1.add(Calendar.MINUTE, ((((current / 30) * 30 + 30) - current)));

                    }

                    alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                    break;
                case 24:  // it mean that 1 hours

                    current = calendarTime1.get(Calendar.MINUTE);

                    int hour12;
                    hour12 = calendarTime1.get(Calendar.HOUR);

                    if (hour12 < 23) {

                        // The next trigger is one hour ahead at the saved minute. At 14:20 with MM
                        // = 5, the minute is set to 14:05 and one hour is added, giving 15:05.
                        calendarTime1.set(Calendar.MINUTE, MM);
                        calendarTime1.add(Calendar.HOUR_OF_DAY, 1);


                    } else {
                        calendarTime1.set(Calendar.MINUTE, MM);
                        calendarTime1.set(Calendar.HOUR_OF_DAY, 0);
                        calendarTime1.add(Calendar.DATE, 1);
                    }

                    alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                    break;

                case 12:  // it mean that 2 hours
                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);

                    // Before the saved hour, the first alarm is at the saved time today. Otherwise
                    // it is the next two-hour step after HH: with HH = 8 at 13:xx, (13 − 8) / 2 =
                    // 2 gives 8 + 3 × 2 = 14. For HH of 22 or later, HH − 22 is used tomorrow.
                    if ((ho) < HH) {
                        calendarTime1.setTime(calendarTime.getTime());

                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                        break;

                    } else {
                        if (HH < 22) {

                            current = calendarTime1.get(Calendar.HOUR_OF_DAY);

                            ho = current - HH;
                            ho = ho / 2;
                            ho = HH + ((ho + 1) * 2);
                            // The hour is set on calendarTime rather than calendarTime1, so the
                            // saved minute MM is kept.
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);

                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        } else {

                            ho = HH - 22;
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);
                            calendarTime.add(Calendar.DATE, 1);

                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        }
                    }


                case 8:  // it mean that 3 hours
                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                    if ((ho) < HH) {

                        calendarTime1.setTime(calendarTime.getTime());
                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);

                        break;
                    } else {
                        if (HH < 21) {

                            ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                            // Three-hour steps from HH: with HH = 8 at 13:xx, (13 − 8) / 3 = 1
                            // gives 8 + 2 × 3 = 14. For HH of 21 or later, the branch below uses
                            // HH − 21 tomorrow.
                            ho = HH + ((((ho - HH) / 3) + 1) * 3);
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);
                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        } else {

                            ho = HH - 21;
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);
                            calendarTime.add(Calendar.DATE, 1);
                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        }
                    }
                case 3:  // it mean that 8 hours
                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                    if ((ho) < HH) {

                        calendarTime1.setTime(calendarTime.getTime());
                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                        break;

                    } else {
                        if (HH < 16) {

                            ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                            // Eight-hour steps: with HH = 8 at 13:xx, 0 + 1 gives 16:MM today. For
                            // HH of 16 or later the next slot is tomorrow: HH = 20 gives 04:MM.
                            ho = HH + ((((ho - HH) / 8) + 1) * 8);
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);

                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        } else {

                            ho = HH - 16;
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);
                            calendarTime.add(Calendar.DATE, 1);

                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        }
                    }


                case 2:  // it mean that 12 hours
                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                    if (ho < HH) {
                        // For 12 hours: before HH the first alarm is at HH:MM today. Otherwise, HH
                        // below 12 gives HH + 12 today (HH = 8 at 10:xx gives 20:MM), and
                        // otherwise HH − 12 tomorrow.
                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                        break;
                    } else {
                        if (HH < 12) {
                            calendarTime.set(Calendar.HOUR_OF_DAY, HH + 12);

                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);

                            break;

                        } else {
                            ho = HH - 12;
                            calendarTime.set(Calendar.HOUR_OF_DAY, ho);
                            calendarTime.add(Calendar.DATE, 1);
                            alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                            break;
                        }
                    }

                case 1:  // it mean that 24 hours

                    ho = calendarTime1.get(Calendar.HOUR_OF_DAY);
                    // Only the hour is compared. With 08:00 saved, any time from 08:00 to 08:59
                    // moves the first alarm to tomorrow.
                    if (ho < HH) {
                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                        break;

                    } else {

                        calendarTime.add(Calendar.DATE, 1);
                        alarmManager.setRepeating(AlarmManager.RTC, calendarTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY / alarmsPerDay, alarmIntent);
                        break;

                    }

                // Any other frequency schedules nothing, and the earlier alarm has already been
                // cancelled above.
                default:


            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce =  true;

            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there 3000 ms after the
            // first press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById below. Theme value "2" picks AppTheme
        // with the dark layout; any other value picks the light theme and layout.
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme_preference_updated = sharedPreferences.getString("theme_preference_updated", "1");
        if (theme_preference_updated.equals("2")) {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_main_dark);
        } else {
            setTheme(R.style.AppTheme_Light);
            setContentView(R.layout.activity_main);
        }

        // Assigned before setupBaseActivity and before every other use of activityContext in this
        // class.
        activityContext = this;
        setupBaseActivity();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Analytics failures are ignored so that screen set-up continues.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
            analytics.setCurrentScreen(this, "MainActivity", null);
        } catch (Exception e) {
        }
        codes.add(32);
        codes.add(54);
        // progressBar has to exist before extractDatabaseIfNeeded, because initViews, reached
        // through onDatabaseReady, uses it.
        progressBar =  findViewById(R.id.circular_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        handler = new Handler();

        codes.add(78);
        codes.add(27);
        codes.add(27);
        codes.add(877);

        rootView =  findViewById(R.id.coordinator_layout);

        // Registered on the application context's LocalBroadcastManager, the same instance
        // onDestroy unregisters from.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(changeReceiver,
                new IntentFilter("RELOAD_LIST_GROUP"));


        // reference to the views
        recyclerView =  findViewById(R.id.recycler_view);

        // Horizontal, non-reversed layout for the letter bar.
        layoutManager = new LinearLayoutManager(MainActivity.activityContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        List<String> collocationLetterList = new ArrayList<String>();

        // "*" for all words, then one group per letter A-Z
        collocationLetterList.add("*");
        // Builds 27 groups: "*" first, then A to Z from char codes 65 to 90.
        for (int i = 65; i <= 90; i++) {
            collocationLetterList.add((char) i + "");

        }

        // Uses the application context rather than the activity for the letter adapter.
        letterAdapter = new GroupListAdapter(getApplicationContext(), collocationLetterList);

        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(letterAdapter);
        // The same 30-byte array is passed to both native calls; exceptions from either are
        // printed and swallowed.
        byte s[] = new byte[30];
        for (int i = 0; i < 30; i++) {
            s[i] = (byte) (i << i);
        }
        try {
            jniResult = new String(MyJNIService.getInstance().run2(s));

            jniResult = new String(MyJNIService.getInstance().run1(s));
        } catch (Exception e) {
            e.printStackTrace();
        }

        reserveHook();
        // Called last, once the progress bar, letter bar and receiver are in place.
        extractDatabaseIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search action view is set up from the searchable info for this component.
        searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();

        searchView.setVisibility(View.VISIBLE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Maps the preference to the menu checkmark: 0 checks action_2_check_marked, 1 checks
        // action_0_check_not_marked, and 2 checks action_1_check_show_all. Other values check
        // nothing.
        int pref_display_code = PreferenceUtils.getInt(activityContext, "pref_display_type_deverb", 2);
        switch (pref_display_code) {


            case 0:
                menu.findItem(R.id.action_2_check_marked).setChecked(true);

                break;

            case 1:
                menu.findItem(R.id.action_0_check_not_marked).setChecked(true);

                break;

            case 2:
                menu.findItem(R.id.action_1_check_show_all).setChecked(true);
                break;

            default:
                break;

        }


        // The SearchView's inner text field is found by resource name so its threshold can be
        // changed. A threshold of 1 shows suggestions after one typed character.
        int id =  getResources().getIdentifier("search_src_text", "id", getPackageName());

        AutoCompleteTextView autoCompleteTextView =
                searchView.findViewById(id);

        autoCompleteTextView.setThreshold(1);
        // The suggestions adapter starts with no cursor.
        suggestionsAdapter = new SearchCursorAdapter(this, null, "");
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionClick(int position) {

                try {
                    // Moves the suggestions cursor to the clicked row and opens the detail screen
                    // with REQUEST_FROM 2 and no group letter. Returning true tells SearchView the
                    // click is handled, so it does not run its default action.
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                    cursor.moveToPosition(position);
                    int verbid = cursor.getInt(cursor.getColumnIndex("_id"));

                    Intent intent = new Intent(MainActivity.activityContext, ShowPhraseActivityViewpager.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("VERB_ID", verbid);


                    mBundle.putInt("REQUEST_FROM", 2);
                    mBundle.putInt("LISTPOSITION", position);

                    intent.putExtras(mBundle);
                    startActivity(intent);
                } catch (Exception e) {
                }


                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {

                return true;
            }
        });

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate on the same application-context manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(changeReceiver);

        // The text-to-speech engine kept on the application is shut down and cleared when this
        // activity is destroyed.
        TitanApplication application = ((TitanApplication) activityContext.getApplicationContext());
        if (application != null && application.getTextToSpeech() != null) {
            application.getTextToSpeech().shutdown();
            application.setTextToSpeech(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each filter item flips its checkmark, saves its preference value (not marked → 1,
            // show all → 2, marked → 0), reloads the current group through "xxx" and shows a
            // toast.
            case R.id.action_0_check_not_marked:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                PreferenceUtils.putInt(activityContext, "pref_display_type_deverb", 1);
                loadWords("xxx");

                Toast.makeText(activityContext, "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
                // This is set after loadWords, so for letter groups the text matches the new
                // filter too.
                emptyView.setText("No word marks as \"not STUDIED\"");

                return true;


            case R.id.action_1_check_show_all:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                PreferenceUtils.putInt(activityContext, "pref_display_type_deverb", 2);
                loadWords("xxx");

                Toast.makeText(activityContext, "Show ALL", Toast.LENGTH_SHORT).show();

                // Unlike the other two filter items, this one hands the result to the superclass
                // and leaves the empty-view text unchanged.
                return super.onOptionsItemSelected(item);

            case R.id.action_2_check_marked:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                PreferenceUtils.putInt(activityContext, "pref_display_type_deverb", 0);


                loadWords("xxx");


                Toast.makeText(activityContext, "only show STUDIED ", Toast.LENGTH_SHORT).show();
                emptyView.setText("No word marks as \"STUDIED\"");
                return true;


            case android.R.id.home:
                KeyboardUtils.hideKeyboard((Activity) activityContext);
                // The home button opens the drawer from the start edge after hiding the keyboard.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is used both for the first request and for the one repeated from the
        // dialog's OK button.
        if (requestCode == 0) {
            // Request for storage permission.
            if (PermissionUtils.isGranted(grantResults)) {
                Snackbar.make(rootView, "Storage permission already granted", Snackbar.LENGTH_SHORT).show();

                reserveHook();
                // Once permission is granted, the same readiness check as in onCreate runs, which
                // either extracts the database or calls onDatabaseReady.
                extractDatabaseIfNeeded();


            } else {


                // Permission request was denied: display a dialog with rationale.
                new AlertDialog.Builder(MainActivity.this)

                        .setMessage("The application need extract offline data to your SDCard then this permission is requires. Press OK to grant storage permission now, otherwise the application will be exited" + "The application need extract offline data to your SDCard then it require to access your internal/external storage devices. Press OK to grant storage permission and data will be extracted now, otherwise the application will be exited.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Asks again with code 0, so the result comes back to this method;
                                // CANCEL finishes the activity instead.
                                ActivityCompat.requestPermissions((Activity) activityContext, storagePermissions, 0);
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                MainActivity.this.finish();
                            }
                        })

                        .show();

                // Appears together with the dialog, without waiting for the user's choice.
                Snackbar.make(rootView, "not grant", Snackbar.LENGTH_SHORT).show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        File destinationDir = new File(KeyboardUtils.getStorageDir(activityContext).toString());
        File documentDir = new File(destinationDir.toString() + "/collocation.db");


        // Reloads only when the database is ready, so the current group is re-queried with the
        // saved display preference each time the screen comes back to the foreground.
        if ((PreferenceUtils.getBoolean(activityContext, "PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED", false) && documentDir.exists())) {
            loadWords("xxx");
        }


    }

}
