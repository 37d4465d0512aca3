/*
 * Router interceptor that blocks navigation when the application reports no login and ctx is a
 * Context. It routes "Login/pop", then starts CNLoginActivity with isLogin set to false and
 * returns true to stop the original route. Logged-in users and non-Context callers pass through.
 */
package com.weldaro.rider.route.interceptor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weldaro.drouter.routecenter.DRouteInterceptor;
import com.weldaro.drouter.routecenter.DRouteRequest;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.route.FlashRouter;

public class LoginInterceptor implements DRouteInterceptor {
    @Override
    public boolean intercept(Object ctx, DRouteRequest request) {
        Log.d(LoginInterceptor.class.getSimpleName(),"登录状态：=====》"+ DwdRiderApplication.getInstance().isLogined());
        if (ctx instanceof Context && !DwdRiderApplication.getInstance().isLogined()) {
            Context context = (Context) ctx;
            // This is a plain push through FlashRouter, so DwdRouteManager's login alert is not
            // shown here.
            FlashRouter.launch(context,"Login/pop");
            Intent intent = new Intent(context, CNLoginActivity.class);
            intent.putExtra("isLogin", false);
            context.startActivity(intent);
           return  true;
        }
        return false;
    }
}
