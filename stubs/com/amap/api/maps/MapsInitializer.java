// Stand-in for the map SDK's MapsInitializer (com.amap.api.maps): keeps the context the map stand-ins decode icons with.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        BitmapDescriptorFactory.setContext(context);
    }
}
