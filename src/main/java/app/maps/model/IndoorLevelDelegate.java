/*
 * Declares the operations on one indoor level behind a binder: its names, activation, comparison
 * and remote hash value.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.RemoteException;

public interface IndoorLevelDelegate extends IInterface {
    String getShortName();

    boolean contains(IndoorLevelDelegate indoorLevelDelegate);

    String getName();

    int hashCodeRemote();

    void activate()
            throws RemoteException;
}
