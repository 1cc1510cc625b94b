package ixtetec;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The results a service sends back to a client: GmsCallbacksStub decodes transaction codes 1 to 3
 * into these calls.
 */
public interface GmsCallbacks extends IInterface {
    void onBinderResult(int statusCode, IBinder binder, Bundle params);

    void onBundleResult(int statusCode, Bundle params);

    void onBinderResultWithInfo(int statusCode, IBinder binder, ConnectionInfo info);
}
