package ixtetec;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInRequest extends parcelio.ParcelableBase
{
    /**
     * Writes version, account, flags and signInAccount as tagged fields 1 to 4, which
     * AccountSignInRequestCreator reads back.
     */
    public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new AccountSignInRequestCreator();
    final int version;
    private final Account account;
    private final int flags;
    private final GoogleSignInAccount signInAccount;

    AccountSignInRequest(int v, Account account1, int f, GoogleSignInAccount googleSignInAccount)
    {
        version = v;
        account = account1;
        flags = f;
        signInAccount = googleSignInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel1, int f)
    {
        // Field ids 1 to 4 must stay in step with the cases in AccountSignInRequestCreator.
        int i = parcelio.ParcelWriter.beginObject(parcel1);
        parcelio.ParcelWriter.writeInt(parcel1, 1, version);
        parcelio.ParcelWriter.writeParcelable(parcel1, 2, account, f, false);
        parcelio.ParcelWriter.writeInt(parcel1, 3, flags);
        parcelio.ParcelWriter.writeParcelable(parcel1, 4, signInAccount, f, false);
        parcelio.ParcelWriter.endObject(parcel1, i);
    }

    public AccountSignInRequest(Account account1, int f, GoogleSignInAccount googleSignInAccount) {
        // This public constructor always stamps version 2. The package-private one keeps whatever
        // version a parcel carried.
        this(2, account1, f, googleSignInAccount);
    }
}
