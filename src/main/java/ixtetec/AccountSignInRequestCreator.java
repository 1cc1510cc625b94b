package ixtetec;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Inverse of AccountSignInRequest.writeToParcel, in any field order. Unknown ids are skipped, and
 * missing fields leave version and flags 0 and both accounts null.
 */
public final class AccountSignInRequestCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int j = parcelio.ParcelReader.validateHeader(parcel);
        Account account = null;
        GoogleSignInAccount googlesigninaccount = null;
        int i = 0;
        int k = 0;
        while(parcel.dataPosition() < j) 
        {
            int l = parcelio.ParcelReader.readFieldHeader(parcel);
            switch(parcelio.ParcelReader.getFieldId(l))
            {
            case 1: // '\001'
                k = parcelio.ParcelReader.readInt(parcel, l);
                break;

            case 2: // '\002'
                account = (Account)parcelio.ParcelReader.readParcelable(parcel, l, Account.CREATOR);
                break;

            case 3: // '\003'
                i = parcelio.ParcelReader.readInt(parcel, l);
                break;

            case 4: // '\004'
                googlesigninaccount = (GoogleSignInAccount)parcelio.ParcelReader.readParcelable(parcel, l, GoogleSignInAccount.CREATOR);
                break;

            default:
                parcelio.ParcelReader.skipField(parcel, l);
                break;
            }
        }

        parcelio.ParcelReader.ensureAtEnd(parcel, j);
        // k holds field 1 (the version) and i holds field 3 (the flags). The constructor takes the
        // version first.
        return new AccountSignInRequest(k, account, i, googlesigninaccount);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new AccountSignInRequest[i];
    }
}
