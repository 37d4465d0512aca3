/*
 * Generic presenter base. It keeps a view reference from onAttach until onDetach, stores the
 * screen's Intent and calls onIntentReady right after the Intent is stored, and holds a
 * CompositeDisposable that Dagger injects. It also offers helpers to move work or values onto the
 * Android main thread.
 */
package com.weldaro.rider.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URLEncoder;

import javax.inject.Inject;

/**
 * Mvp之Presenter基类
 */

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private static final String TAG = "BasePresenter";
    /**
     * Null before onAttach and after onDetach. getView returns it as is, so callers should check
     * isViewAttached first.
     */
    private V attachView;
    /**
     * Package-private so that BasePresenter_MembersInjector can assign it directly. It stays null
     * when the presenter is built without injection.
     */
    @Inject
    CompositeDisposable compositeDisposable;


    @Inject
    public BasePresenter(){

    }

    @Override
    public void onAttach(V mvpView) {
        attachView = mvpView;
    }

    @Override
    public void onDetach() {
        attachView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    /**
     * 设置intent
     * 扩展 onIntentReady方法，为了更好的保证onIntentReady的传参
     */
    @Override
    public void setIntentData(Intent intent) {
        // The field is stored before the hook runs, so getIntentData already returns the new
        // intent inside onIntentReady.
        this.intent = intent;
        onIntentReady(intent);
    }

    @Override
    public Intent getIntentData() {
        return intent;
    }

    /**
     * onIntentReady 会在设置intent之后立刻调用
     * 注意：这里是intent处理的逻辑
     */
    @Override
    public void onIntentReady(Intent intent) {

    }

    private Intent intent;

    @Override
    public boolean isViewAttached(){
        return attachView != null;
    }

    public V getView(){
        return attachView;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Bound to the main looper when the presenter is constructed, whatever thread constructs it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected <T> Observable<T> runOnMainThread(T t) {
        // Gives a one-item Observable that emits t on the main thread once subscribed; nothing
        // runs until something subscribes.
        return Observable.just(t).observeOn(AndroidSchedulers.mainThread());
    }

    protected void runOnMainThread(Runnable runnable) {
        // A zero delay still queues the runnable, so it runs after the current main-thread message
        // finishes, even when called from the main thread.
        mainHandler.postDelayed(runnable, 0);
    }

    protected void onRpcFinish(Object response) {
        // todo rpc返回消息头消费
    }

    protected void onRpcException(Object exception) {
        // todo rpc返回消息头消费
    }

    public String urlEncode(String url) {
        try {
            // UTF-8 form encoding. Any failure is printed and "" is returned.
            return URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
