/*
 * Fills list rows from ExampleItem objects, each showing an icon, a title and a text body that a
 * tap on the expand image shows or hides. A row is inflated from example_item_view only when no
 * view is offered for reuse; its child views are cached in an ExampleViewHolder stored as the
 * row's tag, and a reused row gets that holder back.
 */
package wordlist.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bratedex.app.english.collocation.R;

import java.util.ArrayList;

import holder.ExampleViewHolder;
import model.ExampleItem;

public class ExpandableItemAdapter extends ArrayAdapter {

    Typeface typeface;
    Context context;
    private ArrayList items;
    int resource;

    public ExpandableItemAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.resource = resource;
        // Loaded from the app's assets once, when the adapter is constructed.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExampleViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.example_item_view, parent, false);

            holder = new ExampleViewHolder();
            holder.iconView = convertView.findViewById(R.id.imageIcon);
            holder.titleView = convertView.findViewById(R.id.textTitle);
            holder.textView = convertView.findViewById(R.id.expandableTextView);
            holder.expandView = convertView.findViewById(R.id.imgExpand);

            // Keeping the holder as the tag lets a reused row skip the four findViewById lookups
            // on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ExampleViewHolder) convertView.getTag();
            // A recycled row starts collapsed, as a new one does.
            holder.textView.setVisibility(View.GONE);
            holder.expandView.setImageResource(R.drawable.view_show);
        }

        final ExampleItem item = (ExampleItem) items.get(position);
        // With a null entry the title, text and icon are not set, so a reused row keeps whatever
        // the previous item left in them.
        if (item != null) {

            holder.titleView.setText(item.getTitle());
            holder.textView.setText(item.getText());
            holder.iconView.setImageResource(item.getIcon());
        }
       // toggle the expandable text
       holder.expandView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             // The listener is replaced on every getView call and checks visibility at click time,
             // so each tap flips whatever state the row is in at that moment.
             if(holder.textView.getVisibility() == View.GONE){
                holder.textView.setVisibility(View.VISIBLE);
                holder.expandView.setImageResource(R.drawable.view_hide);
             }else{
                holder.textView.setVisibility(View.GONE);
                holder.expandView.setImageResource(R.drawable.view_show);
             }
          }
       });
        return convertView;
    }
}
