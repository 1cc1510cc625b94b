/*
 * Parcelable carrying an Account, an int flags value and a GoogleSignInAccount. writeToParcel
 * writes them as numbered fields 1 to 4 inside a parcelio object frame.
 * AccountSignInRequestCreator reads them back by the same numbers, so the numbering here and there
 * must stay in step. The public constructor fixes the version at 2.
 */
package ixtetec;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInRequest extends parcelio.ParcelableBase
{
    public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new AccountSignInRequestCreator();
    final int version;
    private final Account account;
    private final int flags;
    private final GoogleSignInAccount signInAccount;

    AccountSignInRequest(int version, Account account, int flags, GoogleSignInAccount signInAccount)
    {
        this.version = version;
        this.account = account;
        this.flags = flags;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = parcelio.ParcelWriter.beginObject(parcel);
        parcelio.ParcelWriter.writeInt(parcel, 1, version);
        // The flags passed on to the nested writes is the writeToParcel argument; the field
        // this.flags is written separately as field 3.
        parcelio.ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        parcelio.ParcelWriter.writeInt(parcel, 3, this.flags);
        parcelio.ParcelWriter.writeParcelable(parcel, 4, signInAccount, flags, false);
        parcelio.ParcelWriter.endObject(parcel, start);
    }

    public AccountSignInRequest(Account account, int flags, GoogleSignInAccount signInAccount) {
        this(2, account, flags, signInAccount);
    }
}
