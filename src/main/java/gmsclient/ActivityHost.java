package gmsclient;

import android.content.Intent;

/**
 * The screen or fragment that starts a resolution for a result.
 */
public interface ActivityHost {
    void startActivityForResult(Intent intent, int requestCode);
}
