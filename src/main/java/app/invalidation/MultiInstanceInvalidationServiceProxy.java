/*
 * Client-side Binder proxy for the invalidation service. Each method writes the interface token
 * and its arguments into a fresh Parcel and calls transact on the remote binder. registerCallback
 * is synchronous and reads an int result from a reply Parcel. broadcastInvalidation is one-way and
 * has no reply. All parcels are recycled in finally blocks.
 */
package app.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationServiceProxy implements IMultiInstanceInvalidationService {
    public final IBinder remote;

    public MultiInstanceInvalidationServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int registerCallback(IMultiInstanceInvalidationCallback callback, String databaseName) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                // writeStrongInterface sends the callback's binder, which is what lets the service
                // call back into this process.
                data.writeStrongInterface(callback);
                data.writeString(databaseName);
                this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows any exception the remote side wrote ahead of the result,
                // so readInt runs only after a successful call.
                reply.readException();
                return reply.readInt();
            } finally {
                // The reply is recycled before the data; both are recycled even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked RemoteException, is rethrown unchanged, although
            // this method declares no exceptions; the throw keyword only lets the method end
            // without a return value.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
            data.writeInt(clientId);
            data.writeStringArray(tables);
            // Uses transaction code 3 with no reply parcel and FLAG_ONEWAY, so the caller does not
            // block and remote failures are not reported.
            this.remote.transact(3, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
