// Stand-in for the Seuic scan-key service's IKeyEventCallback (com.seuic.scankey): AIDL callback for the scan keys.
package com.seuic.scankey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKeyEventCallback extends IInterface {
    void onKeyDown(int keycode) throws RemoteException;

    void onKeyUp(int keycode) throws RemoteException;

    abstract class Stub extends Binder implements IKeyEventCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
