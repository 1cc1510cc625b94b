/*
 * Rebuilds an AccountSignInRequest from a parcel. validateHeader returns the end offset, and the
 * loop reads one field header at a time and dispatches on its id until that offset. Fields that
 * are absent keep their defaults: a null account and sign-in account, and 0 for flags and version.
 */
package ixtetec;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInRequestCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = parcelio.ParcelReader.validateHeader(parcel);
        Account account = null;
        GoogleSignInAccount signInAccount = null;
        int flags = 0;
        int version = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = parcelio.ParcelReader.readFieldHeader(parcel);
            switch(parcelio.ParcelReader.getFieldId(header))
            {
            case 1:
                version = parcelio.ParcelReader.readInt(parcel, header);
                break;

            case 2:
                account = parcelio.ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                break;

            case 3:
                flags = parcelio.ParcelReader.readInt(parcel, header);
                break;

            case 4:
                signInAccount = parcelio.ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                break;

            default:
                // Unknown field ids are skipped rather than rejected, so a parcel with extra
                // fields still parses.
                parcelio.ParcelReader.skipField(parcel, header);
                break;
            }
        }

        parcelio.ParcelReader.ensureAtEnd(parcel, end);
        return new AccountSignInRequest(version, account, flags, signInAccount);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new AccountSignInRequest[size];
    }
}
