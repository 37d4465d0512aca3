/*
 * Fans one laser-scan registration out to two handlers, commonHandler then honeywellHandler, held
 * in handlerList. register(View, callback) acts only on a LaserView: it stores the view, copies
 * the view's enable and auto-focus flags into every handler, and calls handle with the application
 * context. unregister needs that stored view to reach a context, so before a successful register
 * it returns without touching the handlers. enable and setAutoSeizeFocus forward to every handler,
 * and register(callback) alone does nothing.
 */
package com.milavan.wireless.sdk.laser;

import android.content.Context;
import android.view.View;

import com.milavan.wireless.sdk.laser.handler.CommonHandler;
import com.milavan.wireless.sdk.laser.handler.HoneywellHandler;
import com.milavan.wireless.sdk.laser.handler.IHandler;
import com.milavan.wireless.sdk.laser.view.LaserView;

import java.util.ArrayList;
import java.util.List;

public class BroadcastRegisterImpl implements IRegisterStrategy{

    LaserView laserView;

    /**
     * Filled in the constructor, and this order is the order in which handlers are configured,
     * handled and unhandled.
     */
    List<IHandler> handlerList = new ArrayList<>();
    CommonHandler commonHandler = new CommonHandler();
    HoneywellHandler honeywellHandler = new HoneywellHandler();


    public BroadcastRegisterImpl(){
        handlerList.add(commonHandler);
        handlerList.add(honeywellHandler);
    }

    @Override
    public void register(View view,LaserScanCallback callback) {
        if(view == null)return;
        if(view.getContext() == null) return;

        if(view instanceof LaserView){
            laserView = (LaserView)view;
            Context context = view.getContext().getApplicationContext();
            if(context == null) return;
            for (IHandler handler:
                    handlerList) {
                // The flags are set before handle, so each handler starts with the view's current
                // settings.
                handler.enable(laserView.isEnable());
                handler.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
                handler.handle(context,callback);
            }

        }

    }

    @Override
    public void register(LaserScanCallback callback) {
    }

    @Override
    public void unregister() {
        if(laserView == null)return;
        if(laserView.getContext() == null) return;
        Context context = laserView.getContext().getApplicationContext();
        if(context == null) return;

        for (IHandler handler:
                handlerList) {
            // No callback is passed when unhandling.
            handler.unHandle(context,null);
        }
    }

    @Override
    public void enable(boolean enable) {
        for (IHandler handler:
                handlerList) {
            handler.enable(enable);
        }

    }

    @Override
    public void setAutoSeizeFocus(boolean autoFocus) {
        for (IHandler handler:
                handlerList) {
            handler.setAutoSeizeFocus(autoFocus);
        }
    }
}
