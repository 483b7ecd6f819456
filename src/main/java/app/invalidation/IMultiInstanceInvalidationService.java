/*
 * Binder interface for registering an invalidation callback under a database name, which returns
 * an int, and for broadcasting invalidated table names together with a client id.
 */
package app.invalidation;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationService extends IInterface {
    void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    int registerCallback(IMultiInstanceInvalidationCallback callback, String name);
}
