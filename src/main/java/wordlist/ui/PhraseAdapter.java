/*
 * Shows PhraseItem titles as rows, each with an action icon that clears the phrase's bookmark and
 * drops it from the list, and a menu button handled by PhraseMenuClickListener. The clipboard
 * fields and the items list are shared with PhraseMenuItemListener, which fills the former on copy
 * and removes from the latter on bookmark. The row layout follows the theme preference when a row
 * is first inflated.
 */
package wordlist.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bratedex.app.english.collocation.R;

import java.util.ArrayList;

import utils.CollocationDatabase;
import helper.FontHelper;
import holder.ItemViewHolder;
import model.PhraseItem;

public class PhraseAdapter extends ArrayAdapter {

    ClipboardManager clipboardManager;
    ClipData clipData;
    Context context;
    ArrayList items;
    int resource;
    public PhraseAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ItemViewHolder holder;
        if (convertView == null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // "2" selects the night layout; any other value, including the default "1", selects
            // the normal one.
            String theme = sharedPref.getString("theme_preference_updated", "1");
            if(theme.equals("2")) {
                convertView = LayoutInflater.from(context).inflate(R.layout.phrase_list_night, parent, false);
            }
            else{
                convertView = LayoutInflater.from(context).inflate(R.layout.phrase_list, parent, false);
            }
            holder = new ItemViewHolder();
            holder.titleView = convertView.findViewById(R.id.lb_expression);
            holder.actionView = convertView.findViewById(R.id.img_active);
            holder.menuView = convertView.findViewById(R.id.btn_menu);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        final PhraseItem item = (PhraseItem) items.get(position);
       // Both flags are read at bind time and handed to the menu listener; after a change, the
       // adapter refresh rebinds the row and takes the new values.
       final  int remembered =  item.getRemembered();
       final  int bookmarked = item.getBookmarked();

        // The typeface is requested from FontHelper on every bind instead of once per row.
        holder.titleView.setTypeface( FontHelper.getTypeface(context,"fonts/RobotoCondensed-Regular.ttf"));
        holder.titleView.setText(item.getTitle());
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark is cleared in the database before the entry is removed from the
                // list, and the refresh then rebinds rows so later rows get their shifted
                // positions.
                CollocationDatabase.getInstance().setBookmarked(item.getId(), false);
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        // add menu event
        holder.menuView.setOnClickListener(new PhraseMenuClickListener(this, remembered, bookmarked, item, position));
        return convertView;
    }
}
