package holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of an info row: icon, title, expandable text and its toggle.
 */
public class ExampleViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView textView;
    public ImageView expandView;
}
