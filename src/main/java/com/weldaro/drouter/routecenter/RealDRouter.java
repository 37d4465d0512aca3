/*
 * Resolves a route request into an Intent or a Fragment instance, and starts activities from an
 * Activity, a Context or a fragment. Each path picks a Context and runs the global interceptors.
 * It then tries comparators against the entries of the shared static route table in
 * DRouteTableRegistry, and the first matching comparator and entry win. Interceptors mapped to the
 * target class are collected, adjusted by the request's skip and added lists, and run in order
 * before the target is built. Failures, interceptions and successes are reported through onResult,
 * and the launch methods rely on getIntent having already reported its own failures.
 */
package com.weldaro.drouter.routecenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.weldaro.drouter.routecenter.comparator.BaseComparator;
import com.weldaro.drouter.routecenter.comparator.BaseExplicitComparator;
import com.weldaro.drouter.routecenter.comparator.BaseImplicitComparator;
import com.weldaro.drouter.routecenter.comparator.ComparatorManager;
import com.weldaro.drouter.routecenter.config.DRouteResult;
import com.weldaro.drouter.routecenter.param.ParamInjector;
import com.weldaro.drouter.routecenter.util.CommonUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealDRouter extends BaseDRouter {

    /**
     * 注入Activity或Fragment中的URI参数
     */
    static void injectParams(Object o)  {
        // Objects that are not an Activity or either kind of Fragment are ignored silently, so
        // callers may pass any object.
        if(!(o instanceof Activity ) &&
                !(o instanceof Fragment ) &&
                !(o instanceof android.support.v4.app.Fragment )
                )return;

        // The injector class name is the canonical name plus a fixed suffix; for a top-level class
        // com.a.Main the name loaded is com.a.Main$$DRouter$$ParamInjector.
        final String className = o.getClass().getCanonicalName();
        Class injector;
        if(!DRouteTableRegistry.injectors.containsKey(className)) {
            try {
                // A class with no generated injector is not cached, so each later call repeats the
                // lookup and prints the exception again.
                injector = Class.forName(className+ "$$DRouter$$ParamInjector");
                DRouteTableRegistry.injectors.put(className, injector);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }else {
            injector = DRouteTableRegistry.injectors.get(className);
        }

        // Only the injector class is cached; a new injector instance is created on every call. Any
        // construction or injection exception is printed and swallowed, leaving the fields as they
        // were.
        try {
            ((ParamInjector)injector.newInstance()).inject(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves the request into an Intent without starting anything. On every failure or
     * interception it reports through the callback and returns null, so callers only need a null
     * check.
     */
    @Override
    public Intent getIntent() {
        Uri uri = mRequest.getUri();
        if(uri == null) {
            onResult(DRouteResult.FAILED,"Route Uri is null!");
            return null;
        }

        //Context 优先次序为
        //1. mContext
        //2. mFragment
        //3. mFragmentV4
        Context context = null;
        // Below API 23 the platform Fragment has no getContext, so its host Activity serves as the
        // context; a detached fragment yields null and fails just below.
        if(this.mContext != null) {
            context = this.mContext;
        }else if(mFragment != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = mFragment.getContext();
            } else {
                context = mFragment.getActivity();
            }
        }else if(mFragmentV4 != null) {
            context = mFragmentV4.getContext();
        }

        if(context == null) {
            onResult(DRouteResult.FAILED,"Route Context is null");
            return null;
        }

        // Global interceptors run before any matching, in list order, and the first that returns
        // true stops routing. Skipping all interceptors bypasses both these and the per-target
        // ones.
        if(!mRequest.isSkipAllInterceptors()) {
            List<DRouteInterceptor> interceptors = DRouter.getGlobalInterceptors();
            for (DRouteInterceptor interceptor: interceptors) {
                if(interceptor.intercept(getSource(), mRequest)) {
                    onResult(DRouteResult.INTERCEPTED, String.format("Intercepted by global interceptor: %s.", interceptor.getClass().getSimpleName()));
                    return null;
                }
            }
        }

        List<BaseComparator> comparators = ComparatorManager.getAllComparator();
        if(CommonUtils.isListEmpty(comparators)) {
            onResult(DRouteResult.FAILED,"This no Comparator, can't match your route");
            return null;
        }

        // Comparators form the outer loop, so an earlier comparator matching any entry wins over a
        // later comparator matching an earlier entry.
        Set<Map.Entry<String, Class<?>>> entrys = DRouteTableRegistry.routeTable.entrySet();
        for(BaseComparator comparator:comparators) {
            //路由表为空时不带pattern直接对比
            if(DRouteTableRegistry.routeTable.isEmpty()) {
                if(comparator.compare(context,mRequest.getUri(),null,mRequest)) {
                    return buildIntent(context, comparator, null);
                }
                continue;
            }
            // An implicit comparator receives the same null pattern and null target for every
            // entry; the first true result ends the search.
            boolean isImplicitComparator = comparator instanceof  BaseImplicitComparator;
            //再在routeTable表中查找uri pattern，隐式对比器不使用pattern和目标类
            for (Map.Entry<String, Class<?>> entry:entrys) {
                boolean equal = comparator.compare(context,mRequest.getUri(),isImplicitComparator?null:entry.getKey(),mRequest);
                if(equal) {
                    return buildIntent(context,comparator,isImplicitComparator?null:entry.getValue());
                }
            }
        }

        // Reached only when no comparator matched any entry, or none matched with a null pattern
        // when the table is empty.
        onResult(DRouteResult.FAILED,String.format("Can not find an Activity that matches the given uri: %s",mRequest.getUri()));

        return null;
    }

    /**
     * 生成新的Intent
     */
    private Intent buildIntent(Context context,BaseComparator comparator, Class<?> targetClass) {
        //添加拦截器
        if(intercept(buildInterceptorsClass(targetClass))) return null;

        //生成目标
        Object target = comparator.build(context, mRequest.getUri(),targetClass);
        // A comparator may build something other than an Intent; that case is reported as FAILED.
        if(target instanceof Intent) {
            Intent intent= (Intent) target;
            // Request fields are layered over what the comparator produced: extras are merged in,
            // flags are OR-ed in, and the action replaces any the comparator set.
            if(mRequest.getExtras()!=null && !mRequest.getExtras().isEmpty()) {
                intent.putExtras(mRequest.getExtras());
            }
            if(mRequest.getFlags()!=0) {
                intent.addFlags(mRequest.getFlags());
            }
            if(mRequest.getData()!=null) {
                intent.setData(mRequest.getData());
            }
            if(mRequest.getType()!=null) {
                intent.setDataAndType(intent.getData(), mRequest.getType());
            }
            if(mRequest.getAction()!=null) {
                intent.setAction(mRequest.getAction());
            }
            return intent;
        }else {
            onResult(DRouteResult.FAILED,String.format("The comparator can't generate an intent for uri: %s",mRequest.getUri().toString()));
        }
        return null;
    }

    /**
     * Follows getIntent, but only explicit comparators are used, each needing a pattern, so a
     * non-empty route table is required. Returns a platform or support Fragment, or null after
     * reporting.
     */
    @Override
    public Object getFragment(Object fragment) {
        Uri uri = mRequest.getUri();
        if(uri == null) {
            onResult(DRouteResult.FAILED,"Route Uri is null!");
            return null;
        }

        //Context 优先次序为
        //1. mContext
        //2. mFragment
        //3. mFragmentV4
        Context context = null;
        if(this.mContext != null) {
            context = this.mContext;
        }else if(mFragment != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = mFragment.getContext();
            } else {
                context = mFragment.getActivity();
            }
        }else if(mFragmentV4 != null) {
            context = mFragmentV4.getContext();
        }

        if(context == null) {
            onResult(DRouteResult.FAILED,"Route Context is null");
            return null;
        }

        if(!mRequest.isSkipAllInterceptors()) {
            List<DRouteInterceptor> interceptors = DRouter.getGlobalInterceptors();
            for (DRouteInterceptor interceptor: interceptors) {
                if(interceptor.intercept(getSource(), mRequest)) {
                    onResult(DRouteResult.INTERCEPTED, String.format("Intercepted by global interceptor: %s.", interceptor.getClass().getSimpleName()));
                    return null;
                }
            }
        }

        List<BaseExplicitComparator> comparators = ComparatorManager.getExplicitComparator();
        if(CommonUtils.isListEmpty(comparators)) {
            onResult(DRouteResult.FAILED,"This no Comparator, can't match your route");
            return null;
        }

        //生成Fragment需要路由表
        if(DRouteTableRegistry.routeTable.isEmpty()) {
            onResult(DRouteResult.FAILED,"Route Table is Empty!");
            return null;
        }

        Set<Map.Entry<String, Class<?>>> entrys = DRouteTableRegistry.routeTable.entrySet();
        for(BaseExplicitComparator comparator:comparators) {
            for (Map.Entry<String, Class<?>> entry:entrys) {
                boolean equal = comparator.compare(context,uri,entry.getKey(),mRequest);
                if(equal) {

                    // Per-target interceptors run after matching and before building; when one
                    // intercepts, null is returned with INTERCEPTED already reported.
                    if(intercept(buildInterceptorsClass(entry.getValue()))) return null;

                    Object built_fragment = comparator.build(context,uri,entry.getValue());
                    if(built_fragment instanceof Fragment ) {
                        Fragment fragment_f = (Fragment) built_fragment;
                        Bundle extras = mRequest.getExtras();
                        if(extras!=null && !extras.isEmpty()) {
                            // The request extras replace the fragment's arguments bundle; empty or
                            // absent extras leave whatever the comparator set.
                            fragment_f.setArguments(extras);
                        }
                        return built_fragment;
                    }else if(built_fragment instanceof android.support.v4.app.Fragment) {
                        android.support.v4.app.Fragment fragment_v4 = (android.support.v4.app.Fragment) built_fragment;
                        Bundle extras = mRequest.getExtras();
                        if(extras!=null && !extras.isEmpty()) {
                            fragment_v4.setArguments(extras);
                        }
                        return built_fragment;
                    }else {
                        onResult(DRouteResult.FAILED,String.format("The comparator can't build a fragment instance for uri: %s",mRequest.getUri().toString()));
                    }
                    // The first matching entry ends the search even when building fails; later
                    // comparators and entries are not tried.
                    return null;
                }
            }

        }

        onResult(DRouteResult.FAILED,String.format("Can not find an Fragment that comparator the given uri: %s",mRequest.getUri()));
        return null;
    }

    /**
     * From an Activity, the start goes through startActivityForResult with the request code, and a
     * negative code behaves like a plain start.
     */
    @Override
    void launch(Context context) {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Bundle option = mRequest.getActivityOptionsBundle();//call after getIntent()

        //Context每比Activity多了FLAG_ACTIVITY_NEW_TASK的flag
        if( context instanceof Activity) {
            Activity activity = (Activity) context;

            ActivityCompat.startActivityForResult(activity, intent, mRequest.getRequestCode(),option);

            // Both animation ids must be zero or greater; -1 in either one leaves the default
            // transition.
            if(mRequest.getEnterAnim() >-1&&mRequest.getExitAnim()>-1) {
                activity.overridePendingTransition(mRequest.getEnterAnim(),mRequest.getExitAnim());
            }
        }
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Before API 16 the options bundle cannot be passed and is dropped.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, option);
            }else {
                context.startActivity(intent);
            }
        }

        // SUCCESS is reported only after the start call returns; an exception thrown by the start
        // call propagates and no result is reported.
        onResult(DRouteResult.SUCCESS,null);
    }

    @Override
    void launch(android.support.v4.app.Fragment fragment) {
        // The host activity is checked before getIntent, so a detached fragment fails without
        // running interceptors or matching.
        FragmentActivity activity = fragment.getActivity();
        if(activity == null) {
            onResult(DRouteResult.FAILED,"The FragmentActivity this fragment is currently associated with is null.");
            return;
        }

        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Bundle option = mRequest.getActivityOptionsBundle();

        // A negative request code starts without expecting a result; zero or above delivers the
        // result back to this fragment.
        if(mRequest.getRequestCode() < 0) {
            fragment.startActivity(intent, option);
        }else {
            fragment.startActivityForResult(intent,mRequest.getRequestCode(),option);
        }

        if(mRequest.getEnterAnim() >-1&&mRequest.getExitAnim()>-1) {
            activity.overridePendingTransition(mRequest.getEnterAnim(),mRequest.getExitAnim());
        }
        onResult(DRouteResult.SUCCESS,null);
    }

    @Override
    void launch(Fragment fragment) {
        Activity activity = fragment.getActivity();

        if(activity == null) {
            onResult(DRouteResult.FAILED,"The FragmentActivity this fragment is currently associated with is null.");
            return;
        }

        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Bundle option = mRequest.getActivityOptionsBundle();

        if(mRequest.getRequestCode() < 0) {
            // Platform fragment starts with options need API 16; below it the bundle is dropped in
            // both branches.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                fragment.startActivity(intent, option);
            }else {
                fragment.startActivity(intent);
            }
        }else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                fragment.startActivityForResult(intent,mRequest.getRequestCode(),option);
            }else {
                fragment.startActivityForResult(intent,mRequest.getRequestCode());
            }
        }

        if(mRequest.getEnterAnim() >-1&&mRequest.getExitAnim()>-1) {
            activity.overridePendingTransition(mRequest.getEnterAnim(),mRequest.getExitAnim());
        }
        onResult(DRouteResult.SUCCESS,null);
    }

    /**
     * 拦截器，责任链处理发送请求
     * @return 是否拦截了
     */
    private boolean intercept(Set<String> classes) {
        if(mRequest.isSkipAllInterceptors()) {
            return false;
        }

        if(classes!=null && !classes.isEmpty()) {
            for (String cls:classes) {
                // Interceptor instances are created lazily through a public no-argument
                // constructor and cached by name in the shared registry, so one instance serves
                // every later request.
                DRouteInterceptor interceptor = DRouteTableRegistry.interceptorInstances.get(cls);
                // A name with no registered class, or whose construction throws, is skipped rather
                // than blocking the route.
                if(interceptor == null) {
                    Class<? extends DRouteInterceptor> interceptorClass = DRouteTableRegistry.interceptorTable.get(cls);
                    if(interceptorClass != null) {

                        try {
                            interceptor = interceptorClass.getConstructor().newInstance();
                            DRouteTableRegistry.interceptorInstances.put(cls,interceptor);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }else {
                        continue;
                    }
                }

                // The first interceptor returning true stops the chain; the order follows the
                // set's insertion order.
                if(interceptor.intercept(getSource(),mRequest)) {
                    onResult(DRouteResult.INTERCEPTED, String.format("Intercepted: {uri: %s, interceptor: %s}", mRequest.getUri().toString(), cls));
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * 构建需要执行的拦截器
     */
    private Set<String> buildInterceptorsClass(Class<?> cls) {
        if(mRequest.isSkipAllInterceptors()) {
            return null;
        }
        // LinkedHashSet keeps the mapping order and drops duplicate names.
        Set<String> result = new LinkedHashSet<>();
        // With no target class, as for implicit matches, only the request's added interceptors
        // apply.
        if(cls!=null) {
            String[] classNames = DRouteTableRegistry.mapIntercetorTable.get(cls);
            if(classNames != null && classNames.length>0) {
                Collections.addAll(result,classNames);
            }
            if(mRequest.getSkipInterceptors()!=null) {
                result.removeAll(mRequest.getSkipInterceptors());
            }

        }
        // Added names are appended after the skip list is applied, so the skip list cannot remove
        // them: mapped {A,B}, skip {B} and added {B,C} give {A,B,C}.
        if(mRequest.getAddedInterceptors()!=null) {
            result.addAll(mRequest.getAddedInterceptors());
        }
        return result;
    }

    /**
     * 路由请求结果的回调
     */
    private void onResult(DRouteResult result,String message) {
        // Without a callback, every result, including failures, is silently dropped.
        if (mRequest.getCallback() != null) {
            mRequest.getCallback().onResult(result, mRequest, message);
        }
    }
}
