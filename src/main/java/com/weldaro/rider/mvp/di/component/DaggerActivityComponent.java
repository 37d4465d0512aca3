/*
 * Builds and wires the dependency graph for one activity scope with Dagger. The Builder collects
 * an ActivityModule, an optional ApiProvider and an ApplicationComponent, and the constructor then
 * runs initialize, which chains factory Providers into a graph. Each inject overload fills the
 * fields of one screen type, either eagerly through a private inject helper or with Lazy handles
 * that build the object on first use. Providers wrapped in DoubleCheck create their value once and
 * share it across everything this component builds, while the other providers and every get helper
 * make a fresh object per request. Calls must go builder, setters, build, then inject.
 */
package com.weldaro.rider.mvp.di.component;

import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity;
import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity_MembersInjector;
import com.weldaro.rider.activity.auth.facepp.LivenessDetectionActivity;
import com.weldaro.rider.activity.auth.facepp.LivenessDetectionActivity_MembersInjector;
import com.weldaro.rider.activity.common.LauncherActivity2;
import com.weldaro.rider.activity.common.LauncherActivity2_MembersInjector;
import com.weldaro.rider.activity.fragment.OrderPoolFragment;
import com.weldaro.rider.activity.fragment.PersonalFragment;
import com.weldaro.rider.activity.fragment.PersonalFragment_MembersInjector;
import com.weldaro.rider.activity.order.HemaOrderListActivity;
import com.weldaro.rider.activity.order.HemaOrderListActivity_MembersInjector;
import com.weldaro.rider.activity.order.RecommendOrderListActivity;
import com.weldaro.rider.activity.order.RecommendOrderListActivity_MembersInjector;
import com.weldaro.rider.activity.order.TakePicActivity;
import com.weldaro.rider.activity.order.TakePicActivity_MembersInjector;
import com.weldaro.rider.activity.personal.CarCardActivity;
import com.weldaro.rider.activity.personal.CarCardActivity_MembersInjector;
import com.weldaro.rider.activity.personal.HealthCardActivity;
import com.weldaro.rider.activity.personal.HealthCardActivity_MembersInjector;
import com.weldaro.rider.mvp.data.network.AlipayApiManager;
import com.weldaro.rider.mvp.data.network.AlipayApiManager_Factory;
import com.weldaro.rider.mvp.data.network.RiderConfigApiManager;
import com.weldaro.rider.mvp.data.network.RiderConfigApiManager_Factory;
import com.weldaro.rider.mvp.data.network.TakePhotoModuleManager;
import com.weldaro.rider.mvp.data.network.TakePhotoModuleManager_Factory;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewActivity;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewActivity_MembersInjector;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewPresenterImpl;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.alipay.AlipayWebviewPresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.alipay.JsBridgeObject;
import com.weldaro.rider.mvp.ui.alipay.JsBridgeObject_Factory;
import com.weldaro.rider.mvp.ui.alipay.JsBridgeObject_MembersInjector;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoActivity;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoActivity_MembersInjector;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoPresenterImpl;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoPresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.takepic.TakePicturePresenterImpl;
import com.weldaro.rider.mvp.ui.takepic.TakePicturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.takepic.TakePicturePresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationActivity;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationActivity_MembersInjector;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationPresenterImpl;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationPresenterImpl_MembersInjector;
import android.content.Context;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_MembersInjector;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_MembersInjector;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.CangPeiListFragment;
import com.weldaro.rider.activity.fragment.CangPeiListFragment_MembersInjector;
import com.weldaro.rider.activity.fragment.JoinUsFragment;
import com.weldaro.rider.activity.fragment.OrderListFragment;
import com.weldaro.rider.activity.fragment.OrderListFragment_MembersInjector;
import com.weldaro.rider.activity.fragment.PaiOrderPoolFragment;
import com.weldaro.rider.activity.fragment.ShouOrderPoolFragment;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.activity.map.HeatMapActivity_MembersInjector;
import com.weldaro.rider.activity.order.OrderDetailsActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity_MembersInjector;
import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.manager.ChannelRegister_Factory;
import com.weldaro.rider.manager.ChannelRegister_MembersInjector;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.BaseApiManager_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressApiManager_Factory;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager_Factory;
import com.weldaro.rider.mvp.data.network.OrderDetailApiManager;
import com.weldaro.rider.mvp.data.network.OrderDetailApiManager_Factory;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager_Factory;
import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;
import com.weldaro.rider.mvp.data.network.OrderQueryApiManager_Factory;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager_Factory;
import com.weldaro.rider.mvp.di.module.ActivityModule;
import com.weldaro.rider.mvp.di.module.ActivityModule_ProvideActivityFactory;
import com.weldaro.rider.mvp.di.module.ActivityModule_ProvideCityIdFactory;
import com.weldaro.rider.mvp.di.module.ActivityModule_ProvideCompositeDisposableFactory;
import com.weldaro.rider.mvp.di.module.ActivityModule_ProvideContextFactory;
import com.weldaro.rider.mvp.di.module.ActivityModule_ProvideRiderIdFactory;
import com.weldaro.rider.mvp.di.module.ApiProvider;
import com.weldaro.rider.mvp.di.module.ApiProvider_ProvideExpressRpcApiFactory;
import com.weldaro.rider.mvp.di.module.ApiProvider_ProvideFlashApiFactory;
import com.weldaro.rider.mvp.di.module.ApiProvider_ProvideH5RpcApiFactory;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillFragment;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillFragment_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter_Factory;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanWaybillPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationWaybillPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.common.CommonCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.common.CommonCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.common.CommonCapturePresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.common.PrintExpressPaperImpl;
import com.weldaro.rider.mvp.ui.capture.common.PrintExpressPaperImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveYouxianOrderImpl;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveYouxianOrderImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.express.ExpressCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.express.ExpressWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressWaybillPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinDeviceFragment;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinDeviceFragment_Factory;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinDeviceFragment_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager_Factory;
import com.weldaro.rider.mvp.ui.capture.hanyin.SelectDeviceAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.SelectDeviceAdapter_Factory;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantFragment;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillFragment;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillFragment_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillPresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationCapturePresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationWaybillPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity_MembersInjector;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationPresenterImpl;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationPresenterImpl_MembersInjector;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl_Factory;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl_MembersInjector;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.NewRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.weex.activity.NetworkErrorActivity;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * The cached providers keep the module's activity, rider id, city id and context for as long as
 * this instance lives. A component built for one activity should therefore not inject objects for
 * another, or those objects would be bound to the first activity and its ids.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Cached through DoubleCheck, so the module's activity method runs at most once. Every API
   * manager, presenter and helper built here gets this same BaseActivity.
   */
  private Provider<BaseActivity> provideActivityProvider;

  /**
   * Cached, so the rider id is read from the module once, on first use, and stays fixed for the
   * component's life even if the module's source changes later.
   */
  private Provider<String> provideRiderIdProvider;

  /**
   * Cached like the rider id: the city id captured on first use is what every manager built later
   * receives.
   */
  private Provider<String> provideCityIdProvider;

  /**
   * Cached RpcApi from the ApiProvider. Every manager's flash API field points to this one object.
   */
  private Provider<RpcApi> provideFlashApiProvider;

  /**
   * Cached ExpressBffRpcApi, shared by all managers as their express RPC API.
   */
  private Provider<ExpressBffRpcApi> provideExpressRpcApiProvider;

  /**
   * Not cached: each get builds a new OrderOperationApiManager. For example, ReceiveOrderImpl and
   * PrintExpressPaperImpl each hold their own instance, though both share the five cached values.
   */
  private Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  /**
   * Not cached; it is only reached through Lazy handles, so each handle builds one
   * ReceiveOrderImpl on its first get.
   */
  private Provider<ReceiveOrderImpl> receiveOrderImplProvider;

  /**
   * Not cached: each get asks the module again, so whether presenters share a CompositeDisposable
   * depends on what the module's method returns.
   */
  private Provider<CompositeDisposable> provideCompositeDisposableProvider;

  /**
   * Cached, unlike the other API managers here. Every capture and waybill presenter that takes an
   * ExpressApiManager receives the same object.
   */
  private Provider<ExpressApiManager> expressApiManagerProvider;

  /**
   * Cached Context from the module, shared by presenters, adapters and the device adapter.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Not cached, so the express and Milavan capture presenters each get their own
   * ExpressBffApiManager while sharing one ExpressApiManager.
   */
  private Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  /**
   * Six capture-presenter providers follow, each a plain factory. ExpressCaptureActivity reaches
   * them only through Lazy handles, so a presenter is built only if the activity asks for it.
   */
  private Provider<ExpressCapturePresenterImpl> expressCapturePresenterImplProvider;

  private Provider<MilavanCapturePresenterImpl> milavanCapturePresenterImplProvider;

  private Provider<MilavanStationPresenterImpl> milavanStationPresenterImplProvider;

  private Provider<PassBackWaybillCapturePresenterImpl>
      passBackWaybillCapturePresenterImplProvider;

  private Provider<UpperStationCapturePresenterImpl> upperStationCapturePresenterImplProvider;

  private Provider<PickAssistantCapturePresenterImpl> pickAssistantCapturePresenterImplProvider;

  /**
   * Not cached; each waybill presenter built gets its own list adapter over the shared context.
   */
  private Provider<WaybillListAdapter> waybillListAdapterProvider;

  /**
   * Start of an uncached chain: the device adapter feeds the device fragment, which feeds the
   * scanner manager. Each waybill presenter built therefore gets a separate scanner manager,
   * fragment and adapter.
   */
  private Provider<SelectDeviceAdapter> selectDeviceAdapterProvider;

  private Provider<HanyinDeviceFragment> hanyinDeviceFragmentProvider;

  private Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  /**
   * Four waybill-presenter providers, used only as Lazy handles in ExpressWaybillFragment. The
   * express, Milavan and Milavan station ones share the cached ExpressApiManager, and the
   * upper-station one uses only an uncached ExpressBffApiManager.
   */
  private Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterImplProvider;

  private Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterImplProvider;

  private Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillPresenterImplProvider;

  private Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterImplProvider;

  /**
   * Cached, so the presenters from getOrderDetailPresenterImpl on this component all share one
   * OrderDetailApiManager.
   */
  private Provider<OrderDetailApiManager> orderDetailApiManagerProvider;

  /**
   * Cached NewRpcApi from the ApiProvider, handed directly to OrderDetailsActivity.
   */
  private Provider<NewRpcApi> provideH5RpcApiProvider;

  /**
   * Not cached; each Lazy handle in a CommonCapturePresenterImpl builds its own printer helper
   * with a fresh OrderOperationApiManager.
   */
  private Provider<PrintExpressPaperImpl> printExpressPaperImplProvider;

  private Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider;

  /**
   * Kept so the presenter inject helpers can ask the module for a CompositeDisposable directly
   * rather than going through a provider.
   */
  private final ActivityModule activityModule;

  /**
   * Reachable only through Builder.build, which has already rejected a missing activity module or
   * application component.
   */
  private DaggerActivityComponent(ActivityModule activityModuleParam,
      ApiProvider apiProviderParam, ApplicationComponent applicationComponentParam) {
    this.activityModule = activityModuleParam;
    // Must run in the constructor: every inject method reads the provider fields, which stay null
    // until initialize has assigned them.
    initialize(activityModuleParam, apiProviderParam, applicationComponentParam);

  }

  /**
   * Starts a new Builder; set the modules on it before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh ChannelRegister on each call and sets its activity field from the cached
   * activity provider.
   */
  private ChannelRegister getChannelRegister() {
    return injectChannelRegister(ChannelRegister_Factory.newChannelRegister());
  }

  /**
   * A new presenter per call, so every OrderDetailsActivity injected gets its own, while all share
   * the cached OrderDetailApiManager.
   */
  private OrderDetailPresenterImpl getOrderDetailPresenterImpl() {
    return injectOrderDetailPresenterImpl(OrderDetailPresenterImpl_Factory.newOrderDetailPresenterImpl());
  }

  /**
   * Each call makes a new manager whose five base fields come from the cached providers, so
   * separate instances still point to the same activity, ids and RPC APIs.
   */
  private OrderQueryApiManager getOrderQueryApiManager() {
    return injectOrderQueryApiManager(OrderQueryApiManager_Factory.newOrderQueryApiManager());
  }

  /**
   * Called by many screens and by the identity presenter; each call returns a distinct
   * RiderInfoApiManager with the same base values.
   */
  private RiderInfoApiManager getRiderInfoApiManager() {
    return injectRiderInfoApiManager(RiderInfoApiManager_Factory.newRiderInfoApiManager());
  }

  /**
   * Uses the constructor with the cached context, unlike selectDeviceAdapterProvider, and makes a
   * new adapter on every call.
   */
  private SelectDeviceAdapter getSelectDeviceAdapter() {
    return new SelectDeviceAdapter(provideContextProvider.get());
  }

  /**
   * Builds the same kind of manager as orderOperationApiManagerProvider, but through member
   * injection and with no provider involved; both paths give it the same five cached values.
   */
  private OrderOperationApiManager getOrderOperationApiManager() {
    return injectOrderOperationApiManager(OrderOperationApiManager_Factory.newOrderOperationApiManager());
  }

  private DispatchEvaluationPresenterImpl getDispatchEvaluationPresenterImpl() {
    return injectDispatchEvaluationPresenterImpl(DispatchEvaluationPresenterImpl_Factory.newDispatchEvaluationPresenterImpl());
  }

  private PassBackWaybillPresenterImpl getPassBackWaybillPresenterImpl() {
    return injectPassBackWaybillPresenterImpl(PassBackWaybillPresenterImpl_Factory.newPassBackWaybillPresenterImpl());
  }

  private CommonCapturePresenterImpl getCommonCapturePresenterImpl() {
    return injectCommonCapturePresenterImpl(CommonCapturePresenterImpl_Factory.newCommonCapturePresenterImpl());
  }

  private ExpressBffApiManager getExpressBffApiManager() {
    return injectExpressBffApiManager(ExpressBffApiManager_Factory.newExpressBffApiManager());
  }

  private RiderConfigApiManager getRiderConfigApiManager() {
    return injectRiderConfigApiManager(RiderConfigApiManager_Factory.newRiderConfigApiManager());
  }

  private AlipayApiManager getAlipayApiManager() {
    return injectAlipayApiManager(AlipayApiManager_Factory.newAlipayApiManager());
  }

  private TakePhotoModuleManager getTakePhotoModuleManager() {
    return injectTakePhotoModuleManager(TakePhotoModuleManager_Factory.newTakePhotoModuleManager());
  }

  /**
   * Each call makes a new bridge with its own AlipayApiManager, so every
   * AlipayWebviewPresenterImpl gets a separate pair.
   */
  private JsBridgeObject getJsBridgeObject() {
    return injectJsBridgeObject(JsBridgeObject_Factory.newJsBridgeObject());
  }

  private AlipayWebviewPresenterImpl getAlipayWebviewPresenterImpl() {
    return injectAlipayWebviewPresenterImpl(AlipayWebviewPresenterImpl_Factory.newAlipayWebviewPresenterImpl());
  }

  /**
   * This factory's creation method is newInstance, not a new-prefixed name like the others; the
   * member injection that follows is the same pattern.
   */
  private ProductPhotoPresenterImpl getProductPhotoPresenterImpl() {
    return injectProductPhotoPresenterImpl(ProductPhotoPresenterImpl_Factory.newInstance());
  }

  private IdentityValidationPresenterImpl getIdentityValidationPresenterImpl() {
    return injectIdentityValidationPresenterImpl(IdentityValidationPresenterImpl_Factory.newIdentityValidationPresenterImpl());
  }

  private TakePicturePresenterImpl getTakePicturePresenterImpl() {
    return injectTakePicturePresenterImpl(TakePicturePresenterImpl_Factory.newTakePicturePresenterImpl());
  }

  /**
   * Order matters: each create call receives the current value of the provider fields passed to
   * it, so a field must be assigned before any later line uses it. Moving a line up past its
   * inputs would hand the factory null and fail on first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final ApiProvider apiProviderParam, final ApplicationComponent applicationComponentParam) {
    // The module-backed activity, rider id and city id, and the two API-provider RPC objects, are
    // cached here first because nearly every later factory takes them.
    this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    this.provideRiderIdProvider = DoubleCheck.provider(ActivityModule_ProvideRiderIdFactory.create(activityModuleParam));
    this.provideCityIdProvider = DoubleCheck.provider(ActivityModule_ProvideCityIdFactory.create(activityModuleParam));
    this.provideFlashApiProvider = DoubleCheck.provider(ApiProvider_ProvideFlashApiFactory.create(apiProviderParam));
    this.provideExpressRpcApiProvider = DoubleCheck.provider(ApiProvider_ProvideExpressRpcApiFactory.create(apiProviderParam));
    // Left uncached on purpose of the graph: ReceiveOrderImpl and PrintExpressPaperImpl each draw
    // a new OrderOperationApiManager from it.
    this.orderOperationApiManagerProvider = OrderOperationApiManager_Factory.create(provideActivityProvider, provideRiderIdProvider, provideCityIdProvider, provideFlashApiProvider, provideExpressRpcApiProvider);
    this.receiveOrderImplProvider = ReceiveOrderImpl_Factory.create(provideActivityProvider, orderOperationApiManagerProvider);
    // Created before the presenter providers on the next lines, which all take it as their first
    // argument.
    this.provideCompositeDisposableProvider = ActivityModule_ProvideCompositeDisposableFactory.create(activityModuleParam);
    // Wrapped in DoubleCheck, so the first presenter that reads it creates the one
    // ExpressApiManager every later presenter reuses.
    this.expressApiManagerProvider = DoubleCheck.provider(ExpressApiManager_Factory.create(provideActivityProvider, provideRiderIdProvider, provideCityIdProvider, provideFlashApiProvider, provideExpressRpcApiProvider));
    this.provideContextProvider = DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(activityModuleParam));
    this.expressBffApiManagerProvider = ExpressBffApiManager_Factory.create(provideActivityProvider, provideRiderIdProvider, provideCityIdProvider, provideFlashApiProvider, provideExpressRpcApiProvider);
    // Express and Milavan capture presenters take the same four inputs; the Milavan station one
    // drops the BFF manager and the pass-back one takes only the disposable provider.
    this.expressCapturePresenterImplProvider = ExpressCapturePresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider, expressBffApiManagerProvider);
    this.milavanCapturePresenterImplProvider = MilavanCapturePresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider, expressBffApiManagerProvider);
    this.milavanStationPresenterImplProvider = MilavanStationPresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider);
    this.passBackWaybillCapturePresenterImplProvider = PassBackWaybillCapturePresenterImpl_Factory.create(provideCompositeDisposableProvider);
    this.upperStationCapturePresenterImplProvider = UpperStationCapturePresenterImpl_Factory.create(provideCompositeDisposableProvider, provideContextProvider, expressBffApiManagerProvider);
    this.pickAssistantCapturePresenterImplProvider = PickAssistantCapturePresenterImpl_Factory.create(provideCompositeDisposableProvider, provideContextProvider);
    // Both adapter providers depend only on the cached context.
    this.waybillListAdapterProvider = WaybillListAdapter_Factory.create(provideContextProvider);
    this.selectDeviceAdapterProvider = SelectDeviceAdapter_Factory.create(provideContextProvider);
    // The device fragment takes the adapter provider and the scanner manager takes the fragment
    // provider, so these three lines must stay in this order.
    this.hanyinDeviceFragmentProvider = HanyinDeviceFragment_Factory.create(selectDeviceAdapterProvider);
    this.hanyinScannerManagerProvider = HanyinScannerManager_Factory.create(hanyinDeviceFragmentProvider);
    this.expressWaybillPresenterImplProvider = ExpressWaybillPresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider, waybillListAdapterProvider, hanyinScannerManagerProvider, expressBffApiManagerProvider);
    this.milavanWaybillPresenterImplProvider = MilavanWaybillPresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider, waybillListAdapterProvider, hanyinScannerManagerProvider, expressBffApiManagerProvider);
    this.milavanStationWaybillPresenterImplProvider = MilavanStationWaybillPresenterImpl_Factory.create(provideCompositeDisposableProvider, expressApiManagerProvider, provideContextProvider, waybillListAdapterProvider, hanyinScannerManagerProvider);
    // Takes the BFF manager in second position where its siblings take the ExpressApiManager; it
    // never receives the cached ExpressApiManager.
    this.upperStationWaybillPresenterImplProvider = UpperStationWaybillPresenterImpl_Factory.create(provideCompositeDisposableProvider, expressBffApiManagerProvider, provideContextProvider, waybillListAdapterProvider, hanyinScannerManagerProvider);
    // Cached, unlike the order operation and BFF managers built from the same five inputs.
    this.orderDetailApiManagerProvider = DoubleCheck.provider(OrderDetailApiManager_Factory.create(provideActivityProvider, provideRiderIdProvider, provideCityIdProvider, provideFlashApiProvider, provideExpressRpcApiProvider));
    this.provideH5RpcApiProvider = DoubleCheck.provider(ApiProvider_ProvideH5RpcApiFactory.create(apiProviderParam));
    // Depends on the uncached order operation provider, so each printer helper gets a fresh
    // manager.
    this.printExpressPaperImplProvider = PrintExpressPaperImpl_Factory.create(orderOperationApiManagerProvider, provideActivityProvider);
    this.receiveYouxianOrderImplProvider = ReceiveYouxianOrderImpl_Factory.create(provideActivityProvider);
  }

  /**
   * Sets the channel register and a Lazy ReceiveOrderImpl on the launcher.
   */
  @Override
  public void inject(LauncherActivity launcherActivity) {
    injectLauncherActivity(launcherActivity);
  }

  /**
   * WeexContainerFragment has nothing injected here, so the call leaves it unchanged and is still
   * safe to make.
   */
  @Override
  public void inject(WeexContainerFragment weexContainerFragment) {
    // Do nothing

  }

  @Override
  public void inject(JoinUsFragment joinUsFragment) {
    // Do nothing

  }

  /**
   * Only Lazy handles are set here, so no capture presenter is built until the activity calls get
   * on one.
   */
  @Override
  public void inject(ExpressCaptureActivity expressCaptureActivity) {
    injectExpressCaptureActivity(expressCaptureActivity);
  }

  @Override
  public void inject(PickAssistantFragment pickAssistantFragment) {
    // Do nothing

  }

  /**
   * The four waybill presenters arrive as Lazy handles; each one builds its scanner chain only
   * when first used.
   */
  @Override
  public void inject(ExpressWaybillFragment expressWaybillFragment) {
    injectExpressWaybillFragment(expressWaybillFragment);
  }

  /**
   * Sets a new presenter, two fresh query and rider-info managers, and the cached NewRpcApi.
   */
  @Override
  public void inject(OrderDetailsActivity orderDetailsActivity) {
    injectOrderDetailsActivity(orderDetailsActivity);
  }

  /**
   * Gives the fragment a new SelectDeviceAdapter, separate from any adapter built for the scanner
   * chain.
   */
  @Override
  public void inject(HanyinDeviceFragment hanyinDeviceFragment) {
    injectHanyinDeviceFragment(hanyinDeviceFragment);
  }

  @Override
  public void inject(DispatchEvaluationActivity dispatchEvaluationActivity) {
    injectDispatchEvaluationActivity(dispatchEvaluationActivity);
  }

  @Override
  public void inject(PassBackWaybillFragment passBackWaybillFragment) {
    injectPassBackWaybillFragment(passBackWaybillFragment);
  }

  @Override
  public void inject(PaiOrderPoolFragment paiOrderPoolFragment) {
    // Do nothing

  }

  @Override
  public void inject(ShouOrderPoolFragment shouOrderPoolFragment) {
    // Do nothing

  }

  /**
   * Sets a new CommonCapturePresenterImpl on each call.
   */
  @Override
  public void inject(HemaCaptureActivity hemaCaptureActivity) {
    injectHemaCaptureActivity(hemaCaptureActivity);
  }

  /**
   * NetworkErrorActivity has no injected fields in this component; the call changes nothing.
   */
  @Override
  public void inject(NetworkErrorActivity networkErrorActivity) {
    // Do nothing

  }

  @Override
  public void inject(HeatMapActivity heatMapActivity) {
    injectHeatMapActivity(heatMapActivity);
  }

  @Override
  public void inject(CommonIdentityFirstActivity commonIdentityFirstActivity) {
    injectCommonIdentityFirstActivity(commonIdentityFirstActivity);
  }

  @Override
  public void inject(OrderListFragment orderListFragment) {
    injectOrderListFragment(orderListFragment);
  }

  @Override
  public void inject(CangPeiListFragment cangPeiListFragment) {
    injectCangPeiListFragment(cangPeiListFragment);
  }

  /**
   * WebviewActivity receives nothing here, unlike AlipayWebviewActivity below.
   */
  @Override
  public void inject(WebviewActivity webviewActivity) {
    // Do nothing

  }

  /**
   * The presenter, its JS bridge and the bridge's AlipayApiManager are all new per call.
   */
  @Override
  public void inject(AlipayWebviewActivity alipayWebviewActivity) {
    injectAlipayWebviewActivity(alipayWebviewActivity);
  }

  @Override
  public void inject(ProductPhotoActivity productPhotoActivity) {
    injectProductPhotoActivity(productPhotoActivity);
  }

  @Override
  public void inject(IdentityValidationActivity identityValidationActivity) {
    injectIdentityValidationActivity(identityValidationActivity);
  }

  @Override
  public void inject(IdentityStartActivity identityStartActivity) {
    injectIdentityStartActivity(identityStartActivity);
  }

  @Override
  public void inject(LivenessDetectionActivity livenessDetectionActivity) {
    injectLivenessDetectionActivity(livenessDetectionActivity);
  }

  /**
   * Wired the same way as LauncherActivity: a fresh channel register and its own Lazy
   * ReceiveOrderImpl.
   */
  @Override
  public void inject(LauncherActivity2 launcherActivity2) {
    injectLauncherActivity2(launcherActivity2);
  }

  /**
   * Receives a Provider rather than an instance, so the activity can ask for a new
   * OrderQueryApiManager whenever it likes.
   */
  @Override
  public void inject(HemaOrderListActivity hemaOrderListActivity) {
    injectHemaOrderListActivity(hemaOrderListActivity);
  }

  @Override
  public void inject(RecommendOrderListActivity recommendOrderListActivity) {
    injectRecommendOrderListActivity(recommendOrderListActivity);
  }

  @Override
  public void inject(TakePicActivity takePicActivity) {
    injectTakePicActivity(takePicActivity);
  }

  @Override
  public void inject(CarCardActivity carCardActivity) {
    injectCarCardActivity(carCardActivity);
  }

  @Override
  public void inject(HealthCardActivity healthCardActivity) {
    injectHealthCardActivity(healthCardActivity);
  }

  @Override
  public void inject(PersonalFragment personalFragment) {
    injectPersonalFragment(personalFragment);
  }

  /**
   * OrderPoolFragment has no injected fields here; the call returns without touching it.
   */
  @Override
  public void inject(OrderPoolFragment orderPoolFragment) {
    // Do nothing

  }

  /**
   * ChannelRegister receives only the activity, read from the cached provider so it matches every
   * other object in this component.
   */
  private ChannelRegister injectChannelRegister(ChannelRegister instance) {
    ChannelRegister_MembersInjector.injectActivity(instance, provideActivityProvider.get());
    return instance;
  }

  private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
    LauncherActivity_MembersInjector.injectChannelRegister(instance, getChannelRegister());
    // DoubleCheck.lazy wraps the uncached provider, so this Lazy builds one ReceiveOrderImpl on
    // its first get and returns that same object afterwards. A second injection gets a new Lazy
    // and therefore a separate instance.
    LauncherActivity_MembersInjector.injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
    return instance;
  }

  /**
   * Six independent Lazy handles. Calling get on the express and Milavan ones builds two
   * presenters that share one cached ExpressApiManager but hold separate BFF managers.
   */
  private ExpressCaptureActivity injectExpressCaptureActivity(ExpressCaptureActivity instance) {
    ExpressCaptureActivity_MembersInjector.injectLazyExpressCapturePresenter(instance, DoubleCheck.lazy(expressCapturePresenterImplProvider));
    ExpressCaptureActivity_MembersInjector.injectLazyMilavanCapturePresenter(instance, DoubleCheck.lazy(milavanCapturePresenterImplProvider));
    ExpressCaptureActivity_MembersInjector.injectLazyMilavanStationPresenter(instance, DoubleCheck.lazy(milavanStationPresenterImplProvider));
    ExpressCaptureActivity_MembersInjector.injectLazyPassBackWaybillPrensenter(instance, DoubleCheck.lazy(passBackWaybillCapturePresenterImplProvider));
    ExpressCaptureActivity_MembersInjector.injectLazyUpperStationCapturePresenter(instance, DoubleCheck.lazy(upperStationCapturePresenterImplProvider));
    ExpressCaptureActivity_MembersInjector.injectLazyPickAssistantCapturePresenter(instance, DoubleCheck.lazy(pickAssistantCapturePresenterImplProvider));
    return instance;
  }

  /**
   * Each Lazy creates its presenter once. A Milavan station waybill presenter built this way gets
   * a new adapter, fragment and scanner manager, plus the shared ExpressApiManager.
   */
  private ExpressWaybillFragment injectExpressWaybillFragment(ExpressWaybillFragment instance) {
    ExpressWaybillFragment_MembersInjector.injectLazyExpressWaybillPresenter(instance, DoubleCheck.lazy(expressWaybillPresenterImplProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyMilavanWaybillPresenter(instance, DoubleCheck.lazy(milavanWaybillPresenterImplProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyMilavanStationWaybillImpl(instance, DoubleCheck.lazy(milavanStationWaybillPresenterImplProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyUpperStationWaybillPresenter(instance, DoubleCheck.lazy(upperStationWaybillPresenterImplProvider));
    return instance;
  }

  private OrderDetailPresenterImpl injectOrderDetailPresenterImpl(
      OrderDetailPresenterImpl instance) {
    // Presenters get their disposable by calling the module directly instead of through
    // provideCompositeDisposableProvider; both paths run the same module method.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    OrderDetailPresenterImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    // The cached manager, so two OrderDetailPresenterImpl objects from this component talk through
    // one OrderDetailApiManager.
    OrderDetailPresenterImpl_MembersInjector.injectApiManager(instance, orderDetailApiManagerProvider.get());
    return instance;
  }

  /**
   * Sets the five BaseApiManager fields in a fixed order: activity, rider id, city id, flash API,
   * express RPC API. All five come from cached providers, so every manager built here shares them.
   * The other manager inject helpers repeat these same five steps.
   */
  private OrderQueryApiManager injectOrderQueryApiManager(OrderQueryApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  private RiderInfoApiManager injectRiderInfoApiManager(RiderInfoApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  /**
   * The presenter is built first, then the two managers; each comes from its own get call, so none
   * of them is shared with another screen.
   */
  private OrderDetailsActivity injectOrderDetailsActivity(OrderDetailsActivity instance) {
    OrderDetailsActivity_MembersInjector.injectPresenter(instance, getOrderDetailPresenterImpl());
    OrderDetailsActivity_MembersInjector.injectOrderQueryApiManager(instance, getOrderQueryApiManager());
    OrderDetailsActivity_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    OrderDetailsActivity_MembersInjector.injectNewRpcApi(instance, provideH5RpcApiProvider.get());
    return instance;
  }

  private HanyinDeviceFragment injectHanyinDeviceFragment(HanyinDeviceFragment instance) {
    HanyinDeviceFragment_MembersInjector.injectAdapter(instance, getSelectDeviceAdapter());
    return instance;
  }

  /**
   * Called from several presenters through getOrderOperationApiManager; each gets a separate
   * manager with identical base values.
   */
  private OrderOperationApiManager injectOrderOperationApiManager(OrderOperationApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  /**
   * Receives a disposable from the module and a new OrderOperationApiManager.
   */
  private DispatchEvaluationPresenterImpl injectDispatchEvaluationPresenterImpl(
      DispatchEvaluationPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    DispatchEvaluationPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, getOrderOperationApiManager());
    return instance;
  }

  private DispatchEvaluationActivity injectDispatchEvaluationActivity(DispatchEvaluationActivity instance) {
    DispatchEvaluationActivity_MembersInjector.injectPresenter(instance, getDispatchEvaluationPresenterImpl());
    return instance;
  }

  /**
   * Besides the disposable and a new manager, it also receives the cached activity, the same
   * object its manager holds.
   */
  private PassBackWaybillPresenterImpl injectPassBackWaybillPresenterImpl(
      PassBackWaybillPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    PassBackWaybillPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, getOrderOperationApiManager());
    PassBackWaybillPresenterImpl_MembersInjector.injectActivity(instance, provideActivityProvider.get());
    return instance;
  }

  private PassBackWaybillFragment injectPassBackWaybillFragment(PassBackWaybillFragment instance) {
    PassBackWaybillFragment_MembersInjector.injectPresenter(instance, getPassBackWaybillPresenterImpl());
    return instance;
  }

  /**
   * The printer, receive-order and Youxian helpers are Lazy handles, so the presenter builds only
   * the ones it uses, each at most once per handle.
   */
  private CommonCapturePresenterImpl injectCommonCapturePresenterImpl(
      CommonCapturePresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    CommonCapturePresenterImpl_MembersInjector.injectActivity(instance, provideActivityProvider.get());
    // Backed by the uncached printer provider; the first get builds a printer with its own
    // OrderOperationApiManager.
    CommonCapturePresenterImpl_MembersInjector.injectLazyPrintExpressPaperManager(instance, DoubleCheck.lazy(printExpressPaperImplProvider));
    CommonCapturePresenterImpl_MembersInjector.injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
    CommonCapturePresenterImpl_MembersInjector.injectLazyReceiveYouxianOrderImpl(instance, DoubleCheck.lazy(receiveYouxianOrderImplProvider));
    return instance;
  }

  private HemaCaptureActivity injectHemaCaptureActivity(HemaCaptureActivity instance) {
    HemaCaptureActivity_MembersInjector.injectPresenter(instance, getCommonCapturePresenterImpl());
    return instance;
  }

  /**
   * Each screen below receives its own new RiderInfoApiManager; none is cached.
   */
  private HeatMapActivity injectHeatMapActivity(HeatMapActivity instance) {
    HeatMapActivity_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  private CommonIdentityFirstActivity injectCommonIdentityFirstActivity(
      CommonIdentityFirstActivity instance) {
    CommonIdentityFirstActivity_MembersInjector.injectMRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  private OrderListFragment injectOrderListFragment(OrderListFragment instance) {
    OrderListFragment_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  private CangPeiListFragment injectCangPeiListFragment(CangPeiListFragment instance) {
    CangPeiListFragment_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  /**
   * Same five base fields as the other managers; used here only by PersonalFragment through
   * getExpressBffApiManager.
   */
  private ExpressBffApiManager injectExpressBffApiManager(ExpressBffApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  private RiderConfigApiManager injectRiderConfigApiManager(RiderConfigApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  private AlipayApiManager injectAlipayApiManager(AlipayApiManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  private TakePhotoModuleManager injectTakePhotoModuleManager(TakePhotoModuleManager instance) {
    BaseApiManager_MembersInjector.injectAttachActivity(instance, provideActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, provideRiderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, provideCityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, provideFlashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, provideExpressRpcApiProvider.get());
    return instance;
  }

  /**
   * The context field is filled from the cached activity provider rather than
   * provideContextProvider, so the bridge holds the BaseActivity itself.
   */
  private JsBridgeObject injectJsBridgeObject(JsBridgeObject instance) {
    JsBridgeObject_MembersInjector.injectContext(instance, provideActivityProvider.get());
    // A fresh AlipayApiManager per bridge.
    JsBridgeObject_MembersInjector.injectAlipayApiManager(instance, getAlipayApiManager());
    return instance;
  }

  /**
   * The context comes from the context provider while the bridge's context comes from the activity
   * provider; both are cached, but they are separate bindings.
   */
  private AlipayWebviewPresenterImpl injectAlipayWebviewPresenterImpl(
      AlipayWebviewPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    AlipayWebviewPresenterImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    AlipayWebviewPresenterImpl_MembersInjector.injectJsBridgeObject(instance, getJsBridgeObject());
    return instance;
  }

  private AlipayWebviewActivity injectAlipayWebviewActivity(AlipayWebviewActivity instance) {
    AlipayWebviewActivity_MembersInjector.injectPresenter(instance, getAlipayWebviewPresenterImpl());
    return instance;
  }

  /**
   * Gets two new managers, one for the photo module and one for order operations, besides the
   * shared context.
   */
  private ProductPhotoPresenterImpl injectProductPhotoPresenterImpl(
      ProductPhotoPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    ProductPhotoPresenterImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    ProductPhotoPresenterImpl_MembersInjector.injectTakePhotoModuleManager(instance, getTakePhotoModuleManager());
    ProductPhotoPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, getOrderOperationApiManager());
    return instance;
  }

  private ProductPhotoActivity injectProductPhotoActivity(ProductPhotoActivity instance) {
    ProductPhotoActivity_MembersInjector.injectPresenter(instance, getProductPhotoPresenterImpl());
    return instance;
  }

  /**
   * Receives two new managers and the cached activity.
   */
  private IdentityValidationPresenterImpl injectIdentityValidationPresenterImpl(
      IdentityValidationPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    IdentityValidationPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, getOrderOperationApiManager());
    IdentityValidationPresenterImpl_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    IdentityValidationPresenterImpl_MembersInjector.injectActivity(instance, provideActivityProvider.get());
    return instance;
  }

  private IdentityValidationActivity injectIdentityValidationActivity(
      IdentityValidationActivity instance) {
    IdentityValidationActivity_MembersInjector.injectPresenter(instance, getIdentityValidationPresenterImpl());
    return instance;
  }

  /**
   * Sets a config manager and a rider-info manager, each new per call.
   */
  private IdentityStartActivity injectIdentityStartActivity(IdentityStartActivity instance) {
    IdentityStartActivity_MembersInjector.injectConfigApiManager(instance, getRiderConfigApiManager());
    IdentityStartActivity_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  /**
   * Same two managers as IdentityStartActivity, set in the opposite order; the order does not
   * matter because the two are independent.
   */
  private LivenessDetectionActivity injectLivenessDetectionActivity(
      LivenessDetectionActivity instance) {
    LivenessDetectionActivity_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    LivenessDetectionActivity_MembersInjector.injectConfigApiManager(instance, getRiderConfigApiManager());
    return instance;
  }

  private LauncherActivity2 injectLauncherActivity2(LauncherActivity2 instance) {
    LauncherActivity2_MembersInjector.injectChannelRegister(instance, getChannelRegister());
    LauncherActivity2_MembersInjector.injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
    return instance;
  }

  private HemaOrderListActivity injectHemaOrderListActivity(HemaOrderListActivity instance) {
    // An anonymous Provider that calls getOrderQueryApiManager on every get, so repeated gets
    // return different managers with the same cached base values.
    HemaOrderListActivity_MembersInjector.injectOrderQueryApiManager(instance, new Provider<OrderQueryApiManager>() {
      @Override
      public OrderQueryApiManager get() {
        return getOrderQueryApiManager();
      }
    });
    return instance;
  }

  private RecommendOrderListActivity injectRecommendOrderListActivity(
      RecommendOrderListActivity instance) {
    RecommendOrderListActivity_MembersInjector.injectRiderInfoApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  /**
   * Gets the shared context and a new OrderOperationApiManager, after the module disposable.
   */
  private TakePicturePresenterImpl injectTakePicturePresenterImpl(
      TakePicturePresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
    TakePicturePresenterImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    TakePicturePresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, getOrderOperationApiManager());
    return instance;
  }

  private TakePicActivity injectTakePicActivity(TakePicActivity instance) {
    TakePicActivity_MembersInjector.injectPresenter(instance, getTakePicturePresenterImpl());
    return instance;
  }

  /**
   * The remaining screens each receive one new manager.
   */
  private CarCardActivity injectCarCardActivity(CarCardActivity instance) {
    CarCardActivity_MembersInjector.injectApiManager(instance, getRiderInfoApiManager());
    return instance;
  }

  private HealthCardActivity injectHealthCardActivity(HealthCardActivity instance) {
    HealthCardActivity_MembersInjector.injectRiderInfoApi(instance, getRiderInfoApiManager());
    return instance;
  }

  private PersonalFragment injectPersonalFragment(PersonalFragment instance) {
    PersonalFragment_MembersInjector.injectExpressBffApiManager(instance, getExpressBffApiManager());
    return instance;
  }

  /**
   * Collects the three inputs before construction. Each setter rejects null at once, and build
   * checks that the required ones were set.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApiProvider apiProvider;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Required: build throws if this was never called. Passing null throws NullPointerException
     * here instead.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Optional: if it is never called, build supplies a default ApiProvider.
     */
    public Builder apiProvider(ApiProvider apiProvider) {
      this.apiProvider = Preconditions.checkNotNull(apiProvider);
      return this;
    }

    /**
     * Required, like the activity module. build stores it even though this component reads nothing
     * from it during setup.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Check order: activity module first, then the ApiProvider default, then the application
     * component. A missing activity module raises IllegalStateException before the other checks
     * run.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // A missing ApiProvider falls back to a new default one rather than failing, unlike the two
      // required inputs.
      if (apiProvider == null) {
        this.apiProvider = new ApiProvider();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      // Each build call makes a separate component with its own cached providers, so two
      // components never share an activity, ids or managers.
      return new DaggerActivityComponent(activityModule, apiProvider, applicationComponent);
    }
  }
}
