/*
 * Binds rows of a word cursor with columns WORD, type, isremember, favorite and _id to a themed
 * layout with a favorite toggle icon and a menu button. The favorite toggle and the actions in
 * WordMenuItemListener leave the list itself unchanged and instead send a local
 * "RELOAD_LIST_GROUP" broadcast through notifyGroupReload. The context, cursor and clipboard
 * fields are shared with the menu listeners, and the layout choice is fixed when newView creates a
 * row.
 */
package wordlist.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratedex.app.english.collocation.R;

import utils.CollocationDatabase;
import holder.ItemViewHolder;

// implement cursor adapter which will be used by  word_list_layout
public class WordCursorAdapter extends CursorAdapter {
    Context context;
    String groupLetter;
    Cursor cursor;
    ClipboardManager clipboardManager;
    ClipData clipData;

    /**
     * Keeps the cursor field pointing at the cursor the adapter currently uses; the superclass
     * closes the old cursor during this call.
     */
    @Override
    public void changeCursor(Cursor newCursor) {
        super.changeCursor(newCursor);
        cursor = newCursor;
    }

    public WordCursorAdapter(Context context, Cursor cursor) {
        // Flags of 0 mean the adapter neither requeries automatically nor registers a content
        // observer on the cursor.
        super(context, cursor, 0);
        this.context = context;
        this.cursor = cursor;
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(context);
        // get share preference information
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = sharedPref.getString("theme_preference_updated", "1");
        View rowView = null;
        if (theme.equals("2")) {
            rowView = LayoutInflater.from(context).inflate(R.layout.word_list_layout_night, parent, false);
        } else {
            rowView = LayoutInflater.from(context).inflate(R.layout.word_list_layout, parent, false);
        }

        // The holder is built only here, because CursorAdapter calls newView for fresh rows and
        // only bindView for reused ones, which read it back from the tag.
        ItemViewHolder holder = new ItemViewHolder();
        holder.titleView = rowView.findViewById(R.id.lb_expression);
        holder.actionView = rowView.findViewById(R.id.img_active);
        holder.menuView = rowView.findViewById(R.id.btn_menu);
        rowView.setTag(holder);
        return rowView;
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Find fields to populate in inflated template
        // Extract properties from cursor
        final String word = cursor.getString(cursor.getColumnIndexOrThrow("WORD"));
        final String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));

        // Populate fields with extracted properties
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // WORD "decision" with type "noun" shows as "decision   (noun)", with three spaces.
        holder.titleView.setText(word + "   (" + type + ")");
        final int isRemember = cursor.getInt(cursor.getColumnIndexOrThrow("isremember"));
        final int favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        final int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        // The cursor's row index at bind time is passed to the menu listener for the show action.
        final int position = cursor.getPosition();

        // Only a favorite value of 1 shows the checked image; 0 or any other value shows the plain
        // square.
        if (favorite == 1) {
            holder.actionView.setImageResource(R.drawable.img_checked);
        } else {
            holder.actionView.setImageResource(R.drawable.square_green);
        }
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured value decides the new state: 1 stores false and anything else
                // stores true, and the icon changes only when a later rebind reads the updated
                // row.
                if (favorite == 1) {
                    CollocationDatabase.getInstance().setFavorite(id, false);
                } else {
                    CollocationDatabase.getInstance().setFavorite(id, true);
                }
                notifyGroupReload();
            }
        });
        holder.menuView.setOnClickListener(
                new WordMenuClickListener(this, isRemember, favorite, id, word, position));

    }

    /**
     * Uses the same action string that GroupListAdapter sends when a group header is tapped.
     */
    void notifyGroupReload() {
        Intent intent = new Intent("RELOAD_LIST_GROUP");
        intent.putExtra("xxx", "XXX");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stays null until setGroupLetter is called, and is passed under GROUP_LETTER by the show menu
     * action.
     */
    public String getGroupLetter() {
        return groupLetter;
    }

    public void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

}
