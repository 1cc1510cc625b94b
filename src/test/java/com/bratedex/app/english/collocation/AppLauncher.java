/*
 * Starts the real MainActivity, polls until the word list has an adapter, then lays the window out
 * at a fixed 480×800 size. It prints the toolbar title, the group titles and the words that have
 * row views, and draws the window into a PNG.
 */
package com.bratedex.app.english.collocation;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.english.collocation.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric launches the manifest's launcher (TitanApplication, then MainActivity),
 * lets the first-start extraction finish, prints the main screen and saves it as
 * target/main-screen.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Polls at most 200 times, sleeping 25 ms each, which is about 5 seconds, giving
        // off-thread work time and running what it posts to the main looper; if the adapter is
        // still missing, getCount below throws NullPointerException.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(activity.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out with exact sizes creates the child views; without it both lists
        // would report no children and the drawing would be empty.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        StringBuilder bar = new StringBuilder("Group bar:");
        // Only group titles that have a child view are printed, not every adapter item.
        for (int i = 0; i < groups.getChildCount(); i++) {
            bar.append(' ').append(((TextView) groups.getChildAt(i).findViewById(R.id.titleView)).getText());
        }
        System.out.println(bar);
        // Likewise, only the words that fit in the 800-pixel height get row views here, while the
        // count below covers the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.lb_expression)).getText());
        }
        System.out.println("Words in the list: " + list.getAdapter().getCount());

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // A relative path, resolved against the working directory the test runs in.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
