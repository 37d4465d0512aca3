/*
 * Sends two express-order requests from one shared instance: picking an order out of a group, and
 * marking an order delivered. bind must run first. It builds one RpcExcutor per request around the
 * given activity, and that activity later shows the toasts and dialogs for results and errors.
 * Callers then set an ExpressOrderListener and call pickOrderFromGroup or setOrderDelivered, whose
 * arguments flow into the executors' excute methods. detachFromActivity drops both executors and
 * the listener, so request calls do nothing until bind runs again.
 */
package com.weldaro.rider.manager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.ExpressSuccessResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import retrofit2.Call;

public class ExpressOrderManager {
    private static ExpressOrderManager instance = null;

    private ExpressOrderManager(){
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops a thread that
     * waited for the lock from building another instance.
     */
    public static ExpressOrderManager getInstance(){
        if(instance == null){
            synchronized (ExpressOrderManager.class){
                if(instance == null){
                    instance = new ExpressOrderManager();
                }
            }
        }
        return instance;
    }
    private ExpressOrderListener listener;

    /**
     * Each call rebuilds both executors around the new activity, replacing any tied to an earlier
     * activity, and leaves the listener as it was. Returns the singleton so setListener can be
     * chained.
     */
    public ExpressOrderManager bind(BaseActivity activity){
        initRpc(activity);
        return instance;
    }

    /**
     * Both executors call onRpcFinish and onRpcException from their success and error paths.
     * scanLastOrder is called only after a pick result whose lastExpress equals 1.
     */
    public interface ExpressOrderListener{
        void onRpcException();
        void onRpcFinish();
        void scanLastOrder();
    }

    private RpcExcutor<ExpressSuccessResult> pickOrderExcutor ;//Rpc
    private RpcExcutor<SuccessResult> setOrderDeliveredExcutor ;//Rpc

    private void initRpc(final BaseActivity activity){
        pickOrderExcutor=new RpcExcutor<ExpressSuccessResult>(activity, 0) {
            @Override
            public Call<ExpressSuccessResult> excute(Object... args) {
                // args come from pickOrderFromGroup in this order: order code, customer phone tail
                // number, signedOut. City, rider id and the last known lat/lng are read from the
                // application at send time.
                return rpcApi.pickOrderFromGroup(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0],(String)args[1],(String)args[2],
                        4,
                        DwdRiderApplication.lat,
                        DwdRiderApplication.lng);
            }
            @Override
            public void onRpcFinish(ExpressSuccessResult result, Object... args) {
                super.onRpcFinish(result, args);
                // The listener hears onRpcFinish before the result is checked, so it is told even
                // when result is null.
                if(listener != null){
                    listener.onRpcFinish();
                }
                if(result != null){
                    activity.toastWithImage(result.successText, 1000);
                    // A pick result with lastExpress == 1 also asks the listener to scan the last
                    // order. Without a listener the flag is ignored.
                    if(result.lastExpress==1){
                        if(listener!=null){
                            listener.scanLastOrder();
                        }
                    }
                }
            }
            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                super.onRpcException(errorCode, errorMsg, detail, args);
                if(listener != null){
                    listener.onRpcException();
                }
                // Codes 9402 and 9403 get a dialog with a fixed scan-failure title and the server
                // text. Every other code only toasts errorMsg.
                if(errorCode==9402 || errorCode==9403){
                    CustomDialog.showCustom(activity,
                            "扫码失败",
                            errorMsg,
                            "",
                            activity.getString(R.string.i_know),
                            null,
                            null,false);
                }else {
                    activity.toast(errorMsg);
                }
            }
        };

        setOrderDeliveredExcutor=new RpcExcutor<SuccessResult>(activity, 0) {
            @Override
            public Call excute(Object... args) {
                // args are the order code and current action code passed to setOrderDelivered.
                return rpcApi.setOrderDelivered(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0],(String)args[1]);
            }
            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                super.onRpcFinish(result, args);
                if(listener != null){
                    listener.onRpcFinish();
                }
                if(result != null){
                    activity.toastWithImage(result.successText, 1);
                }
            }
            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                super.onRpcException(errorCode, errorMsg, detail, args);
                // The error is toasted before the listener is told, the reverse of the pick
                // executor's order.
                activity.toast(errorMsg);
                if(listener != null){
                    listener.onRpcException();
                }
            }
        };
    }

    /**
     * Does nothing when bind has not run or detachFromActivity has cleared the executor, and no
     * listener callback fires in that case.
     */
    public void pickOrderFromGroup(String orderCode,String customerPhoneTailNumber,String signedOut){
        if(null!=pickOrderExcutor){
            pickOrderExcutor.start(orderCode,customerPhoneTailNumber,signedOut);
        }
    }

    /**
     * Clears the references that hold the bound activity; the singleton itself stays alive.
     */
    public void detachFromActivity(){
        pickOrderExcutor=null;
        setOrderDeliveredExcutor=null;
        listener = null;
    }

    public void setOrderDelivered(String orderCode, String currentActionCode) {
        if(null != setOrderDeliveredExcutor){
            setOrderDeliveredExcutor.start(orderCode, currentActionCode);
        }
    }

    public void setListener(ExpressOrderListener listener) {
        this.listener = listener;
    }
}
