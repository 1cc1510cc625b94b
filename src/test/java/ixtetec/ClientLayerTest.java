/*
 * Tests a Binder client layer under Robolectric. Parcelable classes are read by their CREATOR from
 * an object header with fields tagged by id, the layout ParcelWriter builds. The reader skips ids
 * it does not know, keeps defaults for absent ones and throws ParcelReader.ParseException on
 * truncated, overrunning, headerless or wrongly sized input. A BinderProxy subclass transacts into
 * a GmsCallbacksStub in the same process; the stub checks the descriptor, decodes the arguments
 * per transaction code and refuses any left unread. Other tests cover
 * AccountAccessor.Stub.fromBinder, ErrorCodeCache's reuse of availability answers, how
 * StatusCallbackTask turns a status into a failure and a client state, and the forwarders and
 * IntentStarter.
 */
package ixtetec;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gmscommon.ConnectionStatus;
import ipc.BinderProxy;
import parcelio.ParcelReader;
import parcelio.ParcelWriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientLayerTest {

    /** Writes the value into a parcel and reads it back through the creator. */
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return read(parcel, creator);
    }

    private static <T> T read(Parcel parcel, android.os.Parcelable.Creator<T> creator) {
        // Writing leaves the position at the end of the data, and the creator reads from the
        // current position, so the parcel must be rewound first.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void parcelablesRoundTripThroughTheirCreators() {
        // The version passed as 3 reads back as 2. Writing the read copy again must give exactly
        // the same bytes, so a second round trip changes nothing.
        AccountSignInRequest request = new AccountSignInRequest(new Account("ann@example.org", "example"), 3, null);
        AccountSignInRequest requestBack = roundTrip(request, AccountSignInRequest.CREATOR);
        assertEquals(2, requestBack.version);
        Parcel first = Parcel.obtain();
        request.writeToParcel(first, 0);
        Parcel second = Parcel.obtain();
        requestBack.writeToParcel(second, 0);
        assertArrayEquals(first.marshall(), second.marshall());

        // All nine values differ, so a field read into the wrong slot shows up in one of the
        // checks below.
        SessionInfo session = new SessionInfo(1, 2, 3, 4000L, 5000L, "walk", "morning walk", 8, 9);
        SessionInfo sessionBack = roundTrip(session, SessionInfo.CREATOR);
        assertEquals(1, sessionBack.version);
        assertEquals(2, sessionBack.state);
        assertEquals(3, sessionBack.flags);
        assertEquals(4000L, sessionBack.startTimeMillis);
        assertEquals(5000L, sessionBack.endTimeMillis);
        assertEquals("walk", sessionBack.name);
        assertEquals("morning walk", sessionBack.description);
        assertEquals(8, sessionBack.type);
        assertEquals(9, sessionBack.ownerId);

        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        AccountAccessor accessor = new AccountAccessor.Stub() {
        };
        ResolveAccountResponse response = new ResolveAccountResponse(1, accessor.asBinder(),
                new ConnectionStatus(4, resolution), true, false);
        ResolveAccountResponse responseBack = roundTrip(response, ResolveAccountResponse.CREATOR);
        assertEquals(response, responseBack);
        assertEquals(new ConnectionStatus(4, resolution), responseBack.getConnectionResult());
        // Within one process the binder read back is the stub itself, so getAccountAccessor
        // returns the same local accessor rather than a proxy.
        assertSame(accessor, responseBack.getAccountAccessor());
        // equals takes the binder into account: the same fields with a null accessor compare
        // unequal.
        assertFalse(response.equals(new ResolveAccountResponse(1, null, new ConnectionStatus(4, resolution), true, false)));
    }

    @Test
    public void unknownFieldsAreSkippedAndAbsentFieldsKeepTheirDefaults() {
        Parcel parcel = Parcel.obtain();
        // beginObject returns the position where the fields start, and endObject uses it to fill
        // in the object's size.
        int start = ParcelWriter.beginObject(parcel);
        // SessionInfo knows neither id 42 nor id 77 and skips both; id 2 is read as the state, 7.
        ParcelWriter.writeString(parcel, 42, "from a newer writer", false);
        ParcelWriter.writeInt(parcel, 2, 7);
        ParcelWriter.writeLong(parcel, 77, 1L);
        ParcelWriter.endObject(parcel, start);

        SessionInfo session = read(parcel, SessionInfo.CREATOR);
        assertEquals(7, session.state);
        // Fields never written keep their defaults: version 0, name null and ownerId -1.
        assertEquals(0, session.version);
        assertNull(session.name);
        assertEquals(-1, session.ownerId);

        Parcel unknown = Parcel.obtain();
        start = ParcelWriter.beginObject(unknown);
        ParcelWriter.writeString(unknown, 42, "from a newer writer", false);
        ParcelWriter.endObject(unknown, start);
        // An object that holds only an unknown field gives a response with neither a connection
        // result nor an accessor.
        ResolveAccountResponse response = read(unknown, ResolveAccountResponse.CREATOR);
        assertNull(response.getConnectionResult());
        assertNull(response.getAccountAccessor());
    }

    @Test
    public void truncatedOverrunningOrForeignParcelsAreRefused() {
        Parcel cut = Parcel.obtain();
        new SessionInfo(1, 2, 3, 4L, 5L, "a", "b", 8, 9).writeToParcel(cut, 0);
        // With the last 8 bytes dropped, the object's stated size points past the end of the data.
        cut.setDataSize(cut.dataSize() - 8);
        assertThrows(ParcelReader.ParseException.class, () -> read(cut, SessionInfo.CREATOR));

        // An object header that claims less than its fields take.
        Parcel overrun = Parcel.obtain();
        int start = ParcelWriter.beginObject(overrun);
        ParcelWriter.writeLong(overrun, 4, 1L);
        ParcelWriter.writeInt(overrun, 1, 1);
        int end = overrun.dataPosition();
        // The int just before the fields is overwritten with 6, fewer bytes than the long and the
        // int that follow take, so reading them runs past the object's end.
        overrun.setDataPosition(start - 4);
        overrun.writeInt(6);
        overrun.setDataPosition(end);
        assertThrows(ParcelReader.ParseException.class, () -> read(overrun, SessionInfo.CREATOR));

        Parcel foreign = Parcel.obtain();
        // A bare field with no object header around it is not accepted as a ConnectionStatus.
        ParcelWriter.writeInt(foreign, 1, 5);
        assertThrows(ParcelReader.ParseException.class, () -> read(foreign, ConnectionStatus.CREATOR));

        Parcel wrongSize = Parcel.obtain();
        start = ParcelWriter.beginObject(wrongSize);
        // Field 1 holds a long, a size SessionInfo does not accept for that id, and the whole
        // object is refused.
        ParcelWriter.writeLong(wrongSize, 1, 5L);
        ParcelWriter.endObject(wrongSize, start);
        assertThrows(ParcelReader.ParseException.class, () -> read(wrongSize, SessionInfo.CREATOR));
    }

    /** What a service process does: writes the callback's arguments and transacts. */
    private static final class CallbacksProxy extends BinderProxy {
        CallbacksProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        /**
         * Lays out the arguments in the order the stub decodes them: the status, then the binder
         * unless the code is 2, then a 0 or 1 presence flag followed by the parcelable. The
         * descriptor given to the constructor is what the stub checks, as the stranger call below
         * shows.
         */
        void send(int code, int status, IBinder binder, android.os.Parcelable typed) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeInt(status);
            if (code != 2) {
                data.writeStrongBinder(binder);
            }
            if (typed == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                typed.writeToParcel(data, 0);
            }
            // Exceptions raised by the stub reach the caller here, as the SecurityException and
            // BadParcelableException below show.
            transactChecked(code, data);
        }

        void sendWithExtraArgument(int code) throws RemoteException {
            Parcel data = newRequestParcel();
            // Code 2's status and absent-bundle flag, then an extra 99 for which the stub has no
            // argument.
            data.writeInt(0);
            data.writeInt(0);
            data.writeInt(99);
            transactChecked(code, data);
        }

        void sendOneWay(int code) {
            transactOneWay(code, newRequestParcel());
        }
    }

    private static final class RecordingCallbacks extends GmsCallbacksStub {
        /**
         * Each call is stored as its transaction code followed by its arguments, in the order the
         * calls arrive.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onBinderResult(int statusCode, IBinder binder, Bundle params) {
            calls.add(new Object[]{1, statusCode, binder, params});
        }

        @Override
        public void onBundleResult(int statusCode, Bundle params) {
            calls.add(new Object[]{2, statusCode, params});
        }

        @Override
        public void onBinderResultWithInfo(int statusCode, IBinder binder, ConnectionInfo info) {
            calls.add(new Object[]{3, statusCode, binder, info});
        }
    }

    @Test
    public void proxyCallsReachTheStubDecodedAndGetANoExceptionReply() throws Exception {
        RecordingCallbacks stub = new RecordingCallbacks();
        // The proxy wraps the stub directly, so each transaction runs in this process and its
        // result can be checked right after.
        CallbacksProxy proxy = new CallbacksProxy(stub, "com.google.android.gms.common.internal.IGmsCallbacks");
        Binder service = new Binder();
        Bundle params = new Bundle();
        params.putString("account", "ann");

        proxy.send(1, 0, service, params);
        // Code 2 writes no binder, and the null typed argument goes out as a 0 flag, so it is read
        // back as a null Bundle.
        proxy.send(2, 7, null, null);
        Bundle infoParams = new Bundle();
        infoParams.putInt("version", 3);
        proxy.send(3, 0, service, new ConnectionInfo(infoParams));

        assertEquals(3, stub.calls.size());
        assertEquals(1, stub.calls.get(0)[0]);
        assertSame(service, stub.calls.get(0)[2]);
        assertEquals("ann", ((Bundle) stub.calls.get(0)[3]).getString("account"));
        assertEquals(7, stub.calls.get(1)[1]);
        assertNull(stub.calls.get(1)[2]);
        assertEquals(3, ((ConnectionInfo) stub.calls.get(2)[3]).params.getInt("version"));

        Parcel other = Parcel.obtain();
        other.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
        // A code the stub does not handle makes transact return false instead of throwing.
        assertFalse(stub.transact(9, other, Parcel.obtain(), 0));

        CallbacksProxy stranger = new CallbacksProxy(stub, "some.other.Interface");
        // A request under another descriptor is refused before any callback runs, so the count
        // stays at 3.
        assertThrows(SecurityException.class, () -> stranger.send(2, 0, null, null));
        assertEquals(3, stub.calls.size());

        // Arguments left unread are refused, and the callback is not called.
        assertThrows(android.os.BadParcelableException.class, () -> proxy.sendWithExtraArgument(2));
        assertEquals(3, stub.calls.size());

        // A one-way call goes out under the code it is given.
        List<Integer> codes = new ArrayList<>();
        Binder receiver = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                return true;
            }
        };
        // The receiver is a plain Binder that checks no descriptor, so the code it records is
        // exactly the one the proxy sent.
        new CallbacksProxy(receiver, "some.other.Interface").sendOneWay(2);
        assertEquals(List.of(2), codes);
    }

    @Test
    public void accountAccessorIsTheLocalObjectOrAProxyOnTheBinder() {
        AccountAccessor local = new AccountAccessor.Stub() {
        };
        // fromBinder on the stub's own binder finds the local object and returns it unwrapped.
        assertSame(local, AccountAccessor.Stub.fromBinder(local.asBinder()));
        Binder remote = new Binder();
        // A plain Binder has no local accessor, so the response wraps it in a BinderProxy over
        // that same binder.
        AccountAccessor proxy = new ResolveAccountResponse(1, remote, new ConnectionStatus(0, null), false, false)
                .getAccountAccessor();
        assertTrue(proxy instanceof BinderProxy);
        assertSame(remote, proxy.asBinder());
    }

    private static final class Handle implements gmsapi.ApiDefinition.ClientHandle {
        final boolean checkRequired;
        final int version;

        Handle(boolean checkRequired, int version) {
            this.checkRequired = checkRequired;
            this.version = version;
        }

        @Override
        public boolean isCheckRequired() {
            return checkRequired;
        }

        @Override
        public int getRequiredVersion() {
            return version;
        }
    }

    @Test
    public void errorCodeCacheResolvesCachesReusesAndClears() {
        Map<Integer, Integer> codes = new HashMap<>();
        codes.put(10, 2);
        codes.put(20, 0);
        codes.put(30, 0);
        codes.put(40, 9);
        int[] calls = {0};
        // Counts each call, so the test can tell a fresh answer from a cached one.
        gmscommon.ApiAvailability availability = (context, version) -> {
            calls[0]++;
            return codes.get(version);
        };
        Context context = RuntimeEnvironment.getApplication();
        ErrorCodeCache cache = new ErrorCodeCache(availability);

        // When no check is required, 0 comes back without asking and nothing is cached, so
        // getErrorCode still gives -1.
        assertEquals(0, cache.resolveErrorCode(context, new Handle(false, 10)));
        assertEquals(0, calls[0]);
        assertEquals(-1, cache.getErrorCode(context, 10));

        // The first check for version 10 asks once and caches 2; the repeated check is answered
        // from the cache.
        assertEquals(2, cache.resolveErrorCode(context, new Handle(true, 10)));
        assertEquals(2, cache.resolveErrorCode(context, new Handle(true, 10)));
        assertEquals(1, calls[0]);
        assertEquals(2, cache.getErrorCode(context, 10));

        // Once version 30 has resolved to 0, version 20 gets 0 without a call, while version 40 is
        // still asked and gives 9.
        assertEquals(0, cache.resolveErrorCode(context, new Handle(true, 30)));
        assertEquals(0, cache.resolveErrorCode(context, new Handle(true, 20)));
        assertEquals(2, calls[0]);
        assertEquals(9, cache.resolveErrorCode(context, new Handle(true, 40)));
        assertEquals(3, calls[0]);

        // clear empties the cache, so version 20 is asked again.
        cache.clear();
        assertEquals(-1, cache.getErrorCode(context, 30));
        assertEquals(0, cache.resolveErrorCode(context, new Handle(true, 20)));
        assertEquals(4, calls[0]);

        // Neither the availability source nor the handle may be null.
        assertThrows(NullPointerException.class, () -> new ErrorCodeCache(null));
        assertThrows(NullPointerException.class, () -> cache.resolveErrorCode(context, null));
    }

    /**
     * Fixes isSuccess per instance and keeps the status passed to onFailure; it stays null when no
     * failure is reported.
     */
    private static final class Task extends StatusCallbackTask {
        final boolean success;
        ConnectionStatus failure;

        Task(BaseClient client, int status, Bundle extras, boolean success) {
            super(client, status, extras);
            this.success = success;
        }

        @Override
        protected boolean isSuccess() {
            return success;
        }

        @Override
        protected void onFailure(ConnectionStatus status) {
            failure = status;
        }
    }

    private static BaseClient connectedClient() {
        BaseClient client = new BaseClient();
        // State 4 is the state that a successful delivery leaves in place below.
        BaseClient.setState(client, 4, new Object());
        return client;
    }

    @Test
    public void statusCallbackTaskReportsEachOutcome() {
        BaseClient client = connectedClient();
        // Status 0 with isSuccess true reports no failure and keeps the client in state 4.
        Task success = new Task(client, 0, null, true);
        success.deliver();
        assertNull(success.failure);
        assertEquals(4, client.getState());

        Task unconfirmed = new Task(client, 0, null, false);
        // Status 0 that isSuccess rejects is reported as status 8 with no resolution, and the
        // client drops to state 1.
        unconfirmed.deliver();
        assertEquals(new ConnectionStatus(8, null), unconfirmed.failure);
        assertEquals(1, client.getState());

        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        Bundle extras = new Bundle();
        // The resolution is taken from the extras under the key pendingIntent and passed on with
        // status 6.
        extras.putParcelable("pendingIntent", resolution);
        BaseClient failing = connectedClient();
        Task withResolution = new Task(failing, 6, extras, true);
        withResolution.deliver();
        assertEquals(new ConnectionStatus(6, resolution), withResolution.failure);
        assertEquals(1, failing.getState());

        // Without extras, the failure carries no resolution.
        Task withoutExtras = new Task(connectedClient(), 7, null, true);
        withoutExtras.deliver();
        assertEquals(new ConnectionStatus(7, null), withoutExtras.failure);
    }

    @Test
    public void forwardersPassCallsOnAndIntentStarterUsesRequestCodeTwo() {
        List<String> seen = new ArrayList<>();
        Bundle hint = new Bundle();
        BaseClient.ConnectedCallback connected = new ConnectionCallbacksForwarder(new gmsclient.ConnectionListener() {
            @Override
            public void onConnected(Bundle connectionHint) {
                // The hint must arrive as the same Bundle object, not a copy.
                seen.add("connected " + (connectionHint == hint));
            }

            @Override
            public void onConnectionSuspended(int cause) {
                seen.add("suspended " + cause);
            }
        });
        connected.onConnected(hint);
        connected.onConnectionSuspended(3);
        BaseClient.FailedCallback failed = new ConnectionFailedForwarder(status -> seen.add("failed " + status.equals(new ConnectionStatus(5, null))));
        failed.onConnectionFailed(new ConnectionStatus(5, null));
        assertEquals(List.of("connected true", "suspended 3", "failed true"), seen);

        List<Object[]> started = new ArrayList<>();
        gmsclient.ActivityHost host = (intent, requestCode) -> started.add(new Object[]{intent, requestCode});
        Intent resolve = new Intent("resolve");
        // The third argument is 0, yet the intent is started with request code 2; a null intent
        // starts nothing.
        new IntentStarter(resolve, host, 0).execute();
        new IntentStarter(null, host, 0).execute();
        assertEquals(1, started.size());
        assertSame(resolve, started.get(0)[0]);
        assertEquals(2, started.get(0)[1]);
    }
}
