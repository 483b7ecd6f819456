/*
 * Client-side Binder proxy that packs the invalidated table names into a Parcel and sends them as
 * a one-way transaction on the remote IBinder.
 */
package app.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationCallbackProxy implements IMultiInstanceInvalidationCallback {
    public final IBinder remote;

    public MultiInstanceInvalidationCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onInvalidation(String[] tables) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving stub checks, or the remote side
            // rejects the call.
            data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
            data.writeStringArray(tables);
            // FLAG_ONEWAY with a null reply means the call returns without waiting, and remote
            // exceptions are not reported back.
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel is recycled even if transact throws.
            data.recycle();
        }
    }
}
