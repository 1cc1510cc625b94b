package wordlist.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.english.collocation.R;

import java.util.List;

/**
 * Class    : {@link GroupListAdapter}
 * <p>
 * Purpose  :
 * This adapter to represent list group as a recyclerview. Each group have header,
 * When header click, it broadcast intent to reload
 * Word or phrase corresponding to header clicked
 */
public class GroupListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    /**
     * Starts at 0, so the first group is highlighted before any click.
     */
    int selectedPosition = 0;

    public GroupListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

    }


    /**
     * this method returns a view holder for the card view layout
     */
    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(context).inflate(R.layout.group_layout, viewGroup, false);
        return new GroupViewHolder(v);
    }

    /**
     * get number of elements available
     *
     * @return number of element on List
     */
    @Override
    public int getItemCount() {
        // items must not be null; an empty list simply shows no groups.
        return items.size();
    }

    /**
     * this method will bind {@link GroupViewHolder} with layout
     *
     * @param holder   is instance of {@link GroupViewHolder}
     * @param position is list position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupViewHolder) holder, position);
    }

    // bind item into view holder
    public void bindItem(GroupViewHolder viewHolder, final int position) {
        // Every element of items must be a String, or this cast throws.
        final String title = (String) items.get(position);
        viewHolder.titleView.setText(title);
        if (selectedPosition == position) {
            viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.highlight));
        } else {
            viewHolder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        }

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("RELOAD_LIST_GROUP");
                // Receivers of RELOAD_LIST_GROUP read the group title under the key "xxx".
                intent.putExtra("xxx", title);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The order matters. The old row is refreshed first, then the assignment moves the
                // selection and the new row is refreshed. For example, if the selection is 2 and
                // row 5 is clicked, row 2 loses its highlight and row 5 gains it.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(selectedPosition = position);
            }
        });
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;


        public GroupViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.group_card_view);
            titleView = v.findViewById(R.id.titleView);
        }
    }
}
