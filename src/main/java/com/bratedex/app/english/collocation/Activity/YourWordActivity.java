/*
 * Lists the bookmarked rows (favorite = 1) of the ECOLLOCATION table in pages of twelve. onCreate
 * picks the theme and layout from a preference, builds the list with a footer and an empty view,
 * and posts loadFavoritesTask. A scroll listener posts loadMoreTask whenever the user nears the
 * end of the list. Both tasks and the listener share the loading and hasMore flags: loading stops
 * overlapping posts, and hasMore turns false, with the footer removed, once a page returns fewer
 * than twelve rows. Tapping a row opens ShowPhraseActivityViewpager and remembers that row, so
 * onResume can drop it if its bookmark was cleared meanwhile.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bratedex.app.english.collocation.R;

import java.util.ArrayList;

import utils.CollocationDatabase;

import model.NoteItem;

import wordlist.ui.PhraseAdapter;

public class YourWordActivity extends Activity implements android.view.View.OnClickListener {
    PhraseAdapter adapter;
    Context context;
    /**
     * Raw list of NoteItem that the adapter is bound to; it is cleared and filled in place, so
     * every change must be followed by adapter.notifyDataSetChanged().
     */
    ArrayList words;
    ImageButton deleteButton;
    /**
     * True from the moment a page load is requested until the task that serves it finishes; the
     * scroll listener queues nothing while it is set.
     */
    boolean loading = false;
    private Handler handler;
    ListView listView;
    /**
     * Becomes false for good once a query returns a short or empty page, which stops the scroll
     * listener from asking for more.
     */
    boolean hasMore = true;
    private View footerView;
    ImageButton closeButton;
    /**
     * How many rows before the end a load may start; at 0 it starts only when the last row,
     * counting the footer, is on screen.
     */
    int scrollOffset = 0;
    String lastQuery = "";
    /**
     * -1 means no row is waiting to be checked; onResume checks only values of 0 or more and
     * resets this to -1 after one check.
     */
    int pendingWordId = -1;      // Từ đang xem khi bỏ bookmark
    int pendingPosition = -1;    // Vị trí trong list của từ đó

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.closebutton:
                finish();
                break;

            case R.id.deletebutton:

                // Asks for confirmation first; only the positive button touches the database and
                // the list.
                new AlertDialog.Builder(this)
                        .setTitle("Delete Recent Words")
                        .setMessage("Are you sure you want to delete ALL Bookmark?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The database is cleared before the list, so if
                                    // clearFavorites throws, the catch skips the list update and
                                    // the screen keeps its rows.
                                    CollocationDatabase.getInstance().clearFavorites();
                                    words.clear();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // An empty handler, since the dialog closes itself when a button is
                            // pressed.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                break;

            default:
                break;
        }

    }


    /**
     * Runnable posted to the handler for loading the first 12 bookmarked words.
     */
    private Runnable loadFavoritesTask = new Runnable() {
        @Override
        public void run() {

            //Read the first page of bookmarked words from database
            try {
                // Clearing first makes this a full reload rather than an append.
                words.clear();
                adapter.notifyDataSetChanged();


                // Ordering by _id ascending is required, because loadMoreTask continues from the
                // _id of the last loaded item.
                String sql = "SELECT * FROM ECOLLOCATION  WHERE favorite = 1 ORDER BY _id ASC LIMIT  12";

                Cursor cursor = CollocationDatabase.getInstance().getDatabase(context).rawQuery(sql, null);

                // On an empty cursor moveToFirst returns false, so the count check below keeps the
                // do-while from reading columns with no row.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {

                        NoteItem phraseItem = new NoteItem();
                        // Both ids come from _id; loadMoreTask reads getId() of the last item as
                        // its paging key.
                        phraseItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        phraseItem.setWordId(cursor.getInt(cursor.getColumnIndex("_id")));
                        phraseItem.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                        words.add(phraseItem);
                    } while (cursor.moveToNext());


                    //If cursor count NOT full , indicate that this is the last page , no more extra data need requesting
                    if (cursor.getCount() != 12) {

                        // A short page means the table holds no more bookmarks: 7 rows removes the
                        // footer, 12 keeps it, and when exactly 12 exist the next loadMoreTask
                        // gets 0 rows and stops through the else branch.
                        listView.removeFooterView(footerView);

                        hasMore = false;

                    }


                } else {
                    listView.removeFooterView(footerView);

                    hasMore = false;

                }
                cursor.close();
                loading = false;
                adapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Runnable posted to the handler for loading the next 12 bookmarked words
     * after the last loaded one.
     */
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {

            //Read next size_per_page phrases from database
            try {


                // With an empty list there is no last _id to continue from, so paging stops here
                // instead of querying.
                if (words.size() > 0) {

                    int PHRASE_PER_PAGE = 12;

                    // Paging by key: if the last loaded item has _id 40, this asks for the next 12
                    // bookmarked rows with _id above 40.
                    String sql = "SELECT  * FROM " +
                            "ECOLLOCATION where favorite = 1 and  _id  > " + (((NoteItem) words.get(words.size() - 1)).getId())
                            + "  ORDER by _id ASC  LIMIT  " + PHRASE_PER_PAGE + "";

                    //Execute the sql select query
                    Cursor cursor = CollocationDatabase.getInstance().getDatabase(context).rawQuery(sql, null);

                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {

                            NoteItem phraseItem = new NoteItem();
                            phraseItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                            phraseItem.setWordId(cursor.getInt(cursor.getColumnIndex("_id")));
                            phraseItem.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                            words.add(phraseItem);
                        } while (cursor.moveToNext());


                        //If cursor count NOT full , indicate that this is the last page , no more extra data need requesting
                        if (cursor.getCount() != PHRASE_PER_PAGE) {

                            listView.removeFooterView(footerView);

                            hasMore = false;

                        }


                    } else {
                        listView.removeFooterView(footerView);

                        hasMore = false;

                    }
                    //Close the cursor
                    cursor.close();
                    adapter.notifyDataSetChanged();
                } else {
                    listView.removeFooterView(footerView);
                    hasMore = false;
                }

                // The flag is reset on both branches, so the scroll listener can fire again after
                // an empty or short page too.
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored value of "2" selects the dark theme and layout; any other value, including the
        // default "1", selects the light one.
        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
        String themepref = s.getString("theme_preference_updated", "1");
        if (themepref.equals("2")) {
            // setTheme has to come before setContentView so that the inflated views use that
            // theme.
            setTheme(R.style.DarkThemeChangeInSetting);
            setContentView(R.layout.activity_your_word_dark);
        } else {
            setTheme(R.style.LightThemeChangeInSetting);
            setContentView(R.layout.activity_your_word);
        }
        context = this;


        ImageButton shuffleButton = findViewById(R.id.shufflebutton);
        ImageButton sortButton = findViewById(R.id.sortbutton);
        deleteButton = findViewById(R.id.deletebutton);
        closeButton = findViewById(R.id.closebutton);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // This screen uses only the close and delete buttons of the shared layout.
        shuffleButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);

        // Set title
        TextView title = findViewById(R.id.title);
        title.setText("Your bookmark");


        // The no-argument Handler is tied to the thread that runs onCreate, so both load tasks and
        // their database queries run on the UI thread.
        handler = new Handler();


        //Initialise the listview
        listView = findViewById(R.id.searchresult);
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.listview_footer, null);


        //Initialise the array list
        words = new ArrayList<NoteItem>();


        //Initialise the listeadapter
        adapter = new PhraseAdapter(this, R.layout.listview_with_icon, words);

        //Add the footer before adding the adapter to the list view
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);


        View emptyView = findViewById(R.id.empty_list_item_yourword);
        // The empty view is shown when the adapter has no rows.
        listView.setEmptyView(emptyView);


        //Start the first time loading
        loading = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at index words.size(), so a tap on it lands here and is ignored.
                if (position >= words.size()) return;

                int wordId = ((NoteItem) words.get(position)).getId();

                // Lưu wordId + position để kiểm tra khi quay về
                pendingWordId = wordId;
                // Stored so that onResume can find and remove this row if the viewer clears its
                // bookmark.
                pendingPosition = position;

                // The viewer receives the word id, a request source of 1 and the tapped position.
                Intent myIntent = new Intent(context, ShowPhraseActivityViewpager.class);
                Bundle b = new Bundle();
                b.putInt("VERB_ID", wordId);
                b.putInt("REQUEST_FROM", 1);
                b.putInt("LISTPOSITION", position);
                myIntent.putExtras(b);
                startActivity(myIntent);


            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // With 12 rows plus the footer (total 13), first visible 5 and 8 visible, 5 + 8 >=
                // 13 - 0 holds and a load starts.
                if (!loading && hasMore && (firstVisibleItem +
                        visibleItemCount >= totalItemCount - scrollOffset)) {
                    // Set before posting so that the many onScroll calls during the 200 ms delay
                    // do not queue more loads.
                    loading = true;
                    //Load more
                    handler.removeCallbacksAndMessages(null);

                    handler.postDelayed(loadMoreTask, 200);
                }
            }
        });


        handler.removeCallbacksAndMessages(null);
        // The first page is loaded 200 ms later on the handler; loading was set to true just
        // before, so scrolling cannot start a second load meanwhile.
        handler.postDelayed(loadFavoritesTask, 200);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Kiểm tra xem từ vừa xem có bị bỏ bookmark không

            try {

                // Runs only after a row was tapped; a resume without a tap does nothing.
                if (pendingWordId >= 0) {
                    Cursor cursor = CollocationDatabase.getInstance().getDatabase(context)
                            .rawQuery("SELECT * FROM ECOLLOCATION  WHERE _id =  ? ", new String[]{"" + pendingWordId});
                    cursor.moveToFirst();
                    // Defaults to 1 so that a missing row counts as still bookmarked and nothing
                    // is removed.
                    int isFavorite = 1;
                    if (cursor.getCount() == 1) {
                        isFavorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                    }
                    cursor.close();

                    pendingWordId = -1;

                    // Nếu đã bỏ bookmark → xóa item khỏi list
                    if (isFavorite == 0) {
                        // Assumes the list still holds the tapped item at the stored index, so the
                        // row is removed by position and not by id.
                        words.remove(pendingPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }


}
