/*
 * Declares read-only queries on an indoor building behind a binder: level count, active level,
 * underground flag and raw level binders.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public interface IndoorBuildingDelegate extends IInterface {
    int getActiveLevelIndex();

    boolean isUnderground();

    List<IBinder> getLevelBinders();

    boolean contains(IndoorBuildingDelegate indoorBuildingDelegate);

    int hashCodeRemote();

    int getLevelCount();
}
