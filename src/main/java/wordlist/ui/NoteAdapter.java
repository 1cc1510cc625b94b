/*
 * Shows saved notes as rows with a title, content and a remove icon, and deletes a note only after
 * the user confirms in a dialog. The row layout is chosen from the theme preference when a row is
 * first inflated; a reused row keeps the layout it was built with. A confirmed delete removes the
 * note from CollocationDatabase by id, then from the backing list, then refreshes the list.
 */
package wordlist.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bratedex.app.english.collocation.R;

import java.util.ArrayList;

import utils.CollocationDatabase;
import holder.ItemViewHolder;
import model.PhraseItem;

public class NoteAdapter extends ArrayAdapter {

    Typeface typeface ;
    Context context;
    private ArrayList items;
    int resource;

    public NoteAdapter(Context context, int resource, ArrayList items){
        super(context, resource,items);
        this.context = context;
        this.items = items;
        this.resource = resource;
        typeface=Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ) {
        final ItemViewHolder holder;
        if (convertView == null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // A stored value of "2" picks the night layout; any other value, or "1" when the key
            // is absent, picks the normal layout.
            String theme = sharedPref.getString("theme_preference_updated", "1");
            if(theme.equals("2")) {
               convertView = LayoutInflater.from(context).inflate(R.layout.note_list_night, parent, false);
            }
            else{
               convertView = LayoutInflater.from(context).inflate(R.layout.note_list, parent, false);
            }

            holder = new ItemViewHolder();
            holder.titleView = convertView.findViewById(R.id.lb_title);
            holder.contentView = convertView.findViewById(R.id.lb_content);
            holder.actionView = convertView.findViewById(R.id.img_remove);

            // Storing the holder as the tag lets reused rows skip the lookups and the preference
            // read.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        final PhraseItem item = (PhraseItem) items.get(position);
        // A null entry skips the text and typeface setup, but the remove listener below is still
        // attached.
        if (item != null) {
           holder.titleView.setTypeface(typeface);
           holder.contentView.setTypeface(typeface);
           holder.titleView.setText(item.getTitle());
           holder.contentView.setText(item.getContent());
        }
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure that you want to delete this note?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database delete uses the id of the item captured when this row was
                        // bound, and the list removal uses the position captured at the same time.
                        CollocationDatabase.getInstance().deleteNote(item.getId());
                        items.remove(position);
                        // Refreshing makes the list call getView again for visible rows, which
                        // rebinds them with their new positions and new listeners.
                        notifyDataSetChanged();
                    }
                });

                // The empty handler leaves nothing to do; the dialog simply closes when Cancel is
                // pressed.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        });
        // Return completed view to render on screen
        return convertView;
    }
}
