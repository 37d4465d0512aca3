/*
 * Declares the per-screen Dagger graph that fills the @Inject fields of the listed activities and
 * fragments. It combines ActivityModule, which needs the screen's BaseActivity and supplies its
 * Context, rider values and disposables, with ApiProvider, which builds the RPC clients. From
 * ApplicationComponent it can read only what that interface exposes: the application Context and
 * the DwdRiderApplication. An ApplicationComponent instance and an ActivityModule must be supplied
 * when the component is built. Bindings marked @ActivityScoped are cached inside one component
 * instance, so each screen that builds its own component gets its own clients and rider values.
 */
package com.weldaro.rider.mvp.di.component;

import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity;
import com.weldaro.rider.activity.auth.facepp.LivenessDetectionActivity;
import com.weldaro.rider.activity.common.LauncherActivity2;
import com.weldaro.rider.activity.fragment.OrderPoolFragment;
import com.weldaro.rider.activity.fragment.PersonalFragment;
import com.weldaro.rider.activity.order.HemaOrderListActivity;
import com.weldaro.rider.activity.order.RecommendOrderListActivity;
import com.weldaro.rider.activity.order.TakePicActivity;
import com.weldaro.rider.activity.personal.CarCardActivity;
import com.weldaro.rider.activity.personal.HealthCardActivity;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewActivity;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoActivity;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.CangPeiListFragment;
import com.weldaro.rider.activity.fragment.JoinUsFragment;
import com.weldaro.rider.activity.fragment.OrderListFragment;
import com.weldaro.rider.activity.fragment.PaiOrderPoolFragment;
import com.weldaro.rider.activity.fragment.ShouOrderPoolFragment;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity;
import com.weldaro.rider.mvp.di.anno.ActivityScoped;
import com.weldaro.rider.mvp.di.module.ActivityModule;
import com.weldaro.rider.mvp.di.module.ApiProvider;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillFragment;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinDeviceFragment;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantFragment;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillFragment;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.weex.activity.NetworkErrorActivity;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import dagger.Component;

/**
 * Description: Activity的注入组件
 *  * 用于Activity的注入,使用了 ApplicationComponent 这个已经存在的组件
 *
 *  @ActivityScoped 表示在 ActivityComponent 中缓存的单例都只针对当前注入的实例有效. 不同的实例之间, @ActivityScoped 获取到的对象是不同的
 */

@ActivityScoped
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ApiProvider.class})
public interface ActivityComponent {
    // Dagger picks the overload by the argument's static type and fills only fields declared in
    // that class and its supertypes, so a subclass passed through a parent's overload gets none of
    // its own fields filled.
    void inject(CommonIdentityFirstActivity activity);
    // LauncherActivity and LauncherActivity2 are distinct types, so each needs its own overload.
    void inject(LauncherActivity activity);
    /**
     * 显示网页
     * @param activity
     */
    void inject(WebviewActivity activity);

    // Fragments use the same component type as activities, so a fragment injected through an
    // activity's component instance shares that instance's @ActivityScoped values.
    void inject(CangPeiListFragment fragment);

    void inject(JoinUsFragment joinUsFragment);

    void inject(OrderListFragment orderListFragment);

    void inject(PaiOrderPoolFragment paiOrderPoolFragment);

    void inject(ShouOrderPoolFragment shouOrderPoolFragment);

    void inject(WeexContainerFragment weexContainerFragment);

    void inject(HeatMapActivity heatMapActivity);

    void inject(OrderDetailsActivity orderDetailsActivity);

    void inject(ExpressCaptureActivity expressCaptureActivity);

    void inject(ExpressWaybillFragment expressWaybillFragment);

    void inject(HanyinDeviceFragment hanyinDeviceFragment);

    void inject(PickAssistantFragment pickAssistantFragment);

    void inject(PassBackWaybillFragment passBackWaybillFragment);

    void inject(DispatchEvaluationActivity dispatchEvaluationActivity);

    void inject(NetworkErrorActivity networkErrorActivity);

    void inject(HemaCaptureActivity hemaCaptureActivity);

    void inject(AlipayWebviewActivity alipayWebviewActivity);

    void inject(ProductPhotoActivity productPhotoActivity);

    void inject(IdentityValidationActivity identityValidationActivity);

    void inject(IdentityStartActivity identityStartActivity);

    void inject(LivenessDetectionActivity livenessDetectionActivity);

    void inject(LauncherActivity2 launcherActivity2);

    void inject(HemaOrderListActivity hemaOrderListActivity);

    void inject(RecommendOrderListActivity recommendOrderListActivity);

    void inject(TakePicActivity takePicActivity);

    void inject(CarCardActivity carCardActivity);

    void inject(HealthCardActivity healthCardActivity);

    void inject(PersonalFragment personalFragment);

    // A new screen needs its own overload here; without one, calling inject with it fails to
    // compile or falls back to a supertype overload.
    void inject(OrderPoolFragment orderPoolFragment);
}
