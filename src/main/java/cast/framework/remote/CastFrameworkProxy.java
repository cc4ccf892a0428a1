/*
 * Client-side proxy that turns two Java calls into transactions on a remote binder service. Each
 * method gets a request parcel from the base class, writes its arguments in a fixed order, sends
 * the transaction and unwraps the binder in the reply as a WrappedObject.
 */
package cast.framework.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseBinderProxy;
import parceling.ParcelHelper;
import wrapping.WrappedObject;
import wrapping.WrappedObjectStub;

public final class CastFrameworkProxy extends BaseBinderProxy {

    public CastFrameworkProxy(IBinder binder, String descriptor, int module) {
        super(binder, descriptor, module);
    }

    /**
     * The write order (context binder, fixed string, version int, options binder) must match the
     * order the remote side reads, or the arguments will be misread.
     */
    public final WrappedObject createCastContext(WrappedObjectStub castAppContext, int castAppVersion, WrappedObjectStub castOptions) throws RemoteException {
        Parcel parcel = obtainRequestParcel();

        ParcelHelper.writeStrongInterface(parcel, castAppContext);
        parcel.writeString("com.google.android.gms.cast.framework.dynamite");
        parcel.writeInt(castAppVersion);
        ParcelHelper.writeStrongInterface(parcel, castOptions);

        // Remote transaction code 2; the reply carries the resulting binder.
        parcel = transactAndReadReply(parcel, 2);
        WrappedObject castContext = WrappedObjectStub.asInterface(parcel.readStrongBinder());
        // Recycled only after the binder is read, since a recycled parcel must not be read from.
        parcel.recycle();
        return castContext;
    }

    /**
     * Same layout as createCastContext, with the container int in the version slot.
     */
    public final WrappedObject createCastOverlay(WrappedObjectStub castAppContext, int container, WrappedObjectStub view) throws RemoteException {
        Parcel parcel = obtainRequestParcel();

        ParcelHelper.writeStrongInterface(parcel, castAppContext);
        parcel.writeString("com.google.android.gms.cast.framework.dynamite");
        parcel.writeInt(container);
        ParcelHelper.writeStrongInterface(parcel, view);

        // Remote transaction code 3; the reply carries the resulting binder.
        parcel = transactAndReadReply(parcel, 3);
        WrappedObject castOverlay = WrappedObjectStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return castOverlay;
    }
}
