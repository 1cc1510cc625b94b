package holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a list row, kept in the row's tag.
 */
public class ItemViewHolder {
    public TextView titleView;
    public TextView contentView;
    public ImageView actionView;
    public ImageView menuView;
}
