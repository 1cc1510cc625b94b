/*
 * Lists the ECOLLOCATION rows that have a non-empty note, in ascending _id order, and loads them
 * 12 at a time. Loads run as Runnables posted to a Handler. The first load clears and fills the
 * list. Later loads are triggered by scrolling and continue after the last loaded _id. The
 * isLoading and hasMore flags keep loads one at a time and stop them after a short page, and the
 * footer row is removed once no more rows are expected. Tapping a note opens
 * ShowPhraseActivityViewpager for that word and records its id and position. onResume then drops
 * the row if the note no longer exists. The delete button clears every note in the database and
 * the list.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import wordlist.ui.NoteAdapter;

import utils.CollocationDatabase;
import utils.ConfigurationObserver;

import model.NoteItem;

public class YourNotesActivity extends Activity implements View.OnClickListener {
    ImageButton backButton;
    ImageButton deleteButton;
    ListView listView;
    private View footerView;
    Context context;
    ArrayList notes;
    NoteAdapter noteAdapter;
    /**
     * True while a load is queued or running; the scroll listener queues nothing while it is set.
     */
    boolean isLoading=false;
    /**
     * Set to false once a query returns fewer than 12 rows, and never set back to true on this
     * screen.
     */
    boolean hasMore=true;
    /**
     * At 0, a load starts only when the last row, counting the footer, is on screen.
     */
    int scrollThreshold=0;
    String query="";
    /**
     * Position and id of the note last opened; -1 means none is pending for the onResume check.
     */
    int listPosition=-1;
    int pendingNoteId=-1;
    private Handler handler;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigurationObserver.getInstance().apply(this);
        ConfigurationObserver.getInstance().refresh(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String theme_name = sharedPrefs.getString("theme_preference_updated", "1");
        if (theme_name.equals("2")){
            setTheme(R.style.DarkThemeChangeInSetting);
            setContentView(R.layout.activity_your_notes_dark);
        }else{
            setTheme(R.style.LightThemeChangeInSetting);
            setContentView(R.layout.activity_your_notes);
        }
        context=this;


        backButton=findViewById(R.id.up_btn);
        deleteButton=findViewById(R.id.delete_btn);
        ImageButton searchButton=findViewById(R.id.search_btn);
        ImageButton clearButton=findViewById(R.id.clear_btn);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        TextView titleLabel=findViewById(R.id.titlelabel);
        titleLabel.setText("Your Notes");
        handler=new Handler();

        listView=findViewById(R.id.statlist);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The footer row stays at the end of the list while more notes may load, and is removed
        // when paging stops.
        footerView=inflater.inflate(R.layout.listview_footer,null);

        notes=new ArrayList();
        noteAdapter=new NoteAdapter(this,R.layout.note_list,notes);
        listView.addFooterView(footerView);
        listView.setAdapter(noteAdapter);

        View emptyView=findViewById(R.id.empty_) ;
        // Set emptyView to your listview
        listView.setEmptyView(emptyView);

        // Set before the first load is posted, so scroll callbacks during the first layout cannot
        // queue loadMoreRunnable ahead of loadLatestRunnable; loadLatestRunnable clears it.
        isLoading=true;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectedIndex,
                                    long id) {
                // Positions at or beyond notes.size() are the footer row, and clicks there are
                // ignored.
                if (selectedIndex >= notes.size()) return;

                // The item's id is the row's _id, so this is the word to open.
                int verbId=((NoteItem)notes.get(selectedIndex)).getId();
                pendingNoteId=verbId;
                listPosition=selectedIndex;
                Intent intent=new Intent(context,ShowPhraseActivityViewpager.class);
                Bundle args = new Bundle();
                args.putInt("VERB_ID", verbId);
                args.putInt("REQUEST_FROM", 5);
                args.putInt("LISTPOSITION", selectedIndex);
                intent.putExtras(args);
                startActivity(intent);
            }});
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if ((isLoading==false)&&(hasMore==true)){
                    // totalItemCount includes the footer. For example, with 12 notes plus the
                    // footer (13 items), first visible item 5 and 8 visible, 13 - 0 <= 5 + 8, so a
                    // load starts.
                    if (((totalItemCount-scrollThreshold) <= (firstVisibleItem + visibleItemCount)))
                    {
                        isLoading=true;
                        // Dropping pending callbacks first leaves only one queued load, which runs
                        // after 200 ms.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(loadMoreRunnable, 200);
                    }
                }

            }
        });
        // The first load is posted rather than run inline, so it runs after onCreate returns and
        // the list is attached.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(loadLatestRunnable, 200);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.delete_btn:

                new AlertDialog.Builder(this)
                        .setTitle("Delete Recent Words")
                        .setMessage("Are you sure you want to delete ALL your note?")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try{
                                    // The database rows go first, then the in-memory list is
                                    // emptied so the list shows its empty view. If the delete
                                    // throws, the list is left as it was.
                                    CollocationDatabase.getInstance().deleteAllNotes();
                                    notes.clear();
                                    noteAdapter.notifyDataSetChanged();
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Do nothing.
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                break;
            case R.id.up_btn:
                finish();
                break;

        }

    }
    private Runnable loadLatestRunnable=new Runnable(){
        // The list is cleared before the query, so the screen starts from the first page. A result
        // shorter than 12 means there are no more rows. With exactly 12, the footer stays, and the
        // next load finds nothing and removes it.
        public void run(){
            try{
                notes.clear();
                noteAdapter.notifyDataSetChanged();
                SQLiteDatabase db=CollocationDatabase.getInstance().getDatabase(context);
                String query="SELECT * FROM ECOLLOCATION  WHERE LENGTH(note)> 0 ORDER BY _id ASC LIMIT  12";
                Cursor cursor=db.rawQuery(query,null);
                cursor.moveToFirst();
                if (cursor.getCount()>0){
                    do{
                        int id=cursor.getInt(cursor.getColumnIndex("_id"));
                        NoteItem noteItem=new NoteItem();
                        noteItem.setId(id);
                        noteItem.setWordId(cursor.getInt(cursor.getColumnIndex("_id")));
                        noteItem.setNote(cursor.getString(cursor.getColumnIndex("note")));
                        noteItem.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                        notes.add(noteItem);

                    }while (cursor.moveToNext());
                    if (cursor.getCount()!=12){
                        listView.removeFooterView(footerView);
                        hasMore=false;
                    }

                }else{
                    listView.removeFooterView(footerView);
                    hasMore=false;
                }
                cursor.close();
                isLoading=false;
                noteAdapter.notifyDataSetChanged();
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }

    };
    private Runnable loadMoreRunnable=new Runnable(){
        public void run(){
            try{


                SQLiteDatabase db=CollocationDatabase.getInstance().getDatabase(context);
                String query="";
                // Paging relies on the ascending _id order: the last item's id is the lower bound
                // for the next page. For example, a last id of 40 loads up to 12 noted rows with
                // _id > 40.
                if (notes.size()>0) {
                    int number_of_items=notes.size()-1;
                    int lastId=((NoteItem)(notes.get(number_of_items))).getId();
                    query="SELECT  * FROM ECOLLOCATION where  LENGTH(note)> 0 and _ID  > "+String.valueOf(lastId)+"  ORDER by _ID ASC  LIMIT  12";
                    Cursor cursor=db.rawQuery(query,null);
                    cursor.moveToFirst();
                    int count=cursor.getCount();
                    if (cursor.getCount()>0){
                        do{
                            int id=cursor.getInt(cursor.getColumnIndex("_id"));
                            NoteItem entryItem=new NoteItem();
                            entryItem.setId(id);
                            entryItem.setWordId(cursor.getInt(cursor.getColumnIndex("_id")));
                            entryItem.setNote(cursor.getString(cursor.getColumnIndex("note")));
                            entryItem.setWord(cursor.getString(cursor.getColumnIndex("WORD")));
                            notes.add(entryItem);

                        }while (cursor.moveToNext());
                        if (count!=12){
                            listView.removeFooterView(footerView);
                            hasMore=false;
                        }

                    }else{
                        listView.removeFooterView(footerView);
                        hasMore=false;
                    }
                    cursor.close();
                    noteAdapter.notifyDataSetChanged();
                }else{
                    // With an empty list there is no id to continue from, so paging stops.
                    listView.removeFooterView(footerView);
                    hasMore=false;
                }
                // Cleared on every path that does not throw, so scrolling can queue the next load.
                isLoading=false;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    };
    @Override
    protected void onPause(){
        super.onPause();
    }


    @Override
    protected void onResume(){
        super.onResume();
        // On return from the detail screen, if the opened word no longer has a note, its row is
        // removed at the remembered position. The id is then reset so the check runs only once per
        // tap.
        if(pendingNoteId>=0){
            boolean hasNote=CollocationDatabase.getInstance().hasNote(pendingNoteId);
            if(hasNote==false){
                notes.remove(listPosition);
                noteAdapter.notifyDataSetChanged();
            }
            pendingNoteId=-1;
        }
    }
}
