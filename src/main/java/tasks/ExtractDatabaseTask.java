/*
 * Copies the given database stream into collocation.db under the given folder on a new background
 * thread. It then posts back to the main looper, where it sets the extract-finished preference and
 * calls onDatabaseReady on the starting screen. The constructor only stores its arguments; execute
 * starts the work, and extract reads the input stream and closes it when done. The Context must be
 * a MainActivity, because the posted step casts it.
 */
package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratedex.app.english.collocation.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.CollocationDatabase;
import utils.PreferenceUtils;

/**
 * Writes the bundled database to dir/collocation.db off the main thread, sets
 * PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED, then calls MainActivity.onDatabaseReady on the main
 * thread.
 */
public class ExtractDatabaseTask {
    /**
     * extract closes this stream, so each task object can copy the database only once.
     */
    private final InputStream input;
    private final String dir;
    private final Context context;

    public ExtractDatabaseTask(InputStream input, String dir, Context context) {
        this.input = input;
        this.dir = dir;
        this.context = context;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    extract();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread, so that onResume never sees the flag before
                            // onDatabaseReady has built the list.
                            PreferenceUtils.putBoolean(context, "PREF_EXTRACT_DB_FINISH_ANDROID_O_UPDATED", true);
                            ((MainActivity) context).onDatabaseReady();
                        }
                    });
                } catch (IOException e) {
                    // On a read or write failure the posted step is never queued, so neither the
                    // flag nor onDatabaseReady is reached, and a partly written file may remain in
                    // the folder.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void extract() throws IOException {
        File folder = new File(dir);
        // The result is ignored: mkdirs returns false when the folder already exists, and a folder
        // that truly cannot be made shows up as an IOException from the FileOutputStream below.
        folder.mkdirs();
        try (InputStream in = input;
             OutputStream out = new FileOutputStream(new File(folder, CollocationDatabase.DATABASE_NAME))) {
            // The copy goes in 8 KB chunks. Only the count actually read is written, so a final
            // chunk of, say, 100 bytes writes just those 100, and -1 ends the loop.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
