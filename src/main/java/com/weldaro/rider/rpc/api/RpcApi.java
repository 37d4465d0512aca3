/*
 * Maps the rider app's remote operations to HTTP endpoints through Retrofit annotations. These
 * cover login and shift changes, order lists and order actions, payments and withdrawals,
 * deposits, identity and certificate checks, notifications and reward tasks. Retrofit builds the
 * implementation at run time. Each method returns an unexecuted Call that the caller runs with
 * execute or enqueue, and the configured converter turns the response body into the declared model
 * type. GET methods send their arguments as query parameters, while methods marked FormUrlEncoded
 * and POST send them as a form body. Most paths start with the VERSION prefix; the /apis/common
 * and /api/external ones do not.
 */
package com.weldaro.rider.rpc.api;

import com.weldaro.rider.model.OrderSelectListResult;
import com.weldaro.rider.model.OrderInfoResult;
import com.weldaro.rider.model.QueryDistributionChargeResult;
import com.weldaro.rider.model.HistoricalAddress;
import com.weldaro.rider.model.OrderTypeResult;
import com.weldaro.rider.model.PersonalResult;
import com.weldaro.rider.model.DistrictList;
import com.weldaro.rider.model.BankCardInfoResult;
import com.weldaro.rider.model.KPaymentVerifyCodeResult;
import com.weldaro.rider.model.KPaymentResult;
import com.weldaro.rider.model.ResendKPaymentVerifyCodeResult;
import com.weldaro.rider.model.KnightAchievement;
import com.weldaro.rider.model.RewardTaskDetail;
import com.weldaro.rider.model.RewardTaskListResult;
import com.weldaro.rider.model.BountyHistoryResult;
import com.weldaro.rider.model.ExpressListResult;
import com.weldaro.rider.bean.StationBean;
import com.weldaro.rider.model.AccountCheckList;
import com.weldaro.rider.model.AccountInfo;
import com.weldaro.rider.model.AlipayAccount;
import com.weldaro.rider.model.AlipayBindResult;
import com.weldaro.rider.model.AlipaySignResult;
import com.weldaro.rider.model.AppealResult;
import com.weldaro.rider.model.ArriveShopResult;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.model.AuthHealthCardResult;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.model.BankList;
import com.weldaro.rider.model.BannerResult;
import com.weldaro.rider.model.BindAlipayResult;
import com.weldaro.rider.model.MilaVanRegisterResult;
import com.weldaro.rider.model.DeliveryCapacity;
import com.weldaro.rider.model.DepositInfoResult;
import com.weldaro.rider.model.DepositListResult;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.model.DwdCNEmployee;
import com.weldaro.rider.model.ExpressSuccessResult;
import com.weldaro.rider.model.FaceConfigResult;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.GetFaceSdkTokenResult;
import com.weldaro.rider.model.GetPicturesResult;
import com.weldaro.rider.model.GetPowerModeResult;
import com.weldaro.rider.model.GoOffWorkResult;
import com.weldaro.rider.model.GoodsReport;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.HotAreaList;
import com.weldaro.rider.model.IdentityOcrResult;
import com.weldaro.rider.model.ImageCaptchaResult;
import com.weldaro.rider.model.IncomeExpenseListResult;
import com.weldaro.rider.model.JudgeDistanceResult;
import com.weldaro.rider.model.LeaveShopResult;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.LimitNumberResult;
import com.weldaro.rider.model.LoadingResult;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.ServerAddress;
import com.weldaro.rider.model.ModifyVisitTimeResult;
import com.weldaro.rider.model.MonthIncomeResult;
import com.weldaro.rider.model.NotificationCategoryResult;
import com.weldaro.rider.model.NotificationList;
import com.weldaro.rider.model.OrderAbnormalReasonList;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.OrderPatternResult;
import com.weldaro.rider.model.OrderSettingResult;
import com.weldaro.rider.model.PaymentUrlResult;
import com.weldaro.rider.model.PrivilegeResult;
import com.weldaro.rider.model.PruductPhotoConfig;
import com.weldaro.rider.model.QrCodeResult;
import com.weldaro.rider.model.ReasonResult;
import com.weldaro.rider.model.ReceiveOrderByScannerResult;
import com.weldaro.rider.model.ReceivingQualificationResult;
import com.weldaro.rider.model.RechargeListResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.RouteList;
import com.weldaro.rider.model.RoutesListResult;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.SdkOpenResult;
import com.weldaro.rider.model.ShopListResult;
import com.weldaro.rider.model.SubmitAbnormalOrderResult;
import com.weldaro.rider.model.SubmitSelfCheckResult;
import com.weldaro.rider.model.AppVersion;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TodayAndHistoryList;
import com.weldaro.rider.model.TradeDetailResult;
import com.weldaro.rider.model.TradeList;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.model.UploadLocationResult;
import com.weldaro.rider.model.VirtualMobile;
import com.weldaro.rider.model.WithdrawalDetails;
import com.weldaro.rider.model.WithdrawalList;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.ui.widget.model.AuthCarCardResult;
import com.weldaro.rider.ui.widget.model.AuthDriverCardResult;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path part that base URL carries. Parameter order is not uniform: some methods take
 * cityId first and others take riderId first. Both are Strings, so a swapped call still compiles.
 * getGrabOrderList and startWork are overloaded on the same path, and they differ only in which
 * parameters are sent. Retrofit skips a Query or Field argument that is null, so nullable Integer
 * and String arguments simply leave that key out of the request. Only methods annotated with the
 * BASE_URL: DYNAMIC header send it.
 */
public interface RpcApi {

    /**
     * Annotation values must be compile-time constants, and interface fields are implicitly static
     * final, so VERSION + "/rider/..." folds into one literal path at compile time. The
     * getBannerInfo and judgeRquireTime paths spell /v96 out directly instead of using this
     * constant. Changing VERSION therefore leaves those two paths unchanged.
     */
    String VERSION = "/v96";

    /**
     * Kept as a String, apart from VERSION and interfaceVersion. No path in this interface embeds
     * it.
     */
    String URL_VERSION = "11";

    /**
     * Holds the same number as the digits in VERSION, but nothing here derives one from the other.
     * Changing one leaves the other as it was.
     */
    int interfaceVersion = 96;

    /**
     * 判断距离
     */
    @GET(VERSION + "/rider/order-operation/judge-distance.json")
    Call<JudgeDistanceResult> judgeDistance(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("orderType") int orderType, @Query("platformId") int platformId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("btnValue") int btnValue, @Query("points") String points);


    /**
     * 退回站点
     */
    @GET(VERSION + "/rider/order-operation/send-back-to-station.json")
    Call<FinishOrderResult> sendBackToStation(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("orderId") String orderId
            , @Query("platformId") int platformId, @Query("orderType") int orderType
            , @Query("distanceReason") int distanceReason
            , @Query("distanceReasonId") String distanceReasonId, @Query("points") String points);


    /**
     * 登出app
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/logout.json")
    Call<SuccessResult> logout(@Query("cityId") String cityId, @Query("riderId") String riderId, @Query("lat") int lat
            , @Query("lng") int lng, @Query("imei") String imei);


    /**
     * 检查版本更新
     */
    @GET(VERSION + "/rider/base/check-version.json")
    Call<AppVersion> checkVersion(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("appVersion") String appVersion, @Query("patchVersion") String patchVersion
            , @Query("imei") String imei, @Query("osVersion") String osVersion
            , @Query("appType") String appType, @Query("apiVersion") int apiVersion);

    /**
     * 上传设备信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @FormUrlEncoded
    @POST(VERSION + "/rider/base/submit-device-info.json")
    Call<SuccessResult> submitDevice(@Field("cityId") String cityId
            , @Field("riderId") String riderId, @Field("imei") String imei
            , @Field("deviceModel") String deviceModel
            , @Field("cpuModel") String cpuModel, @Field("cpuCoreCount") String cpuCoreCount
            , @Field("RAM") String RAM, @Field("ROM") String ROM
            , @Field("batteryCapacity") String batteryCapacity, @Field("resolution") String resolution
            , @Field("screen") String screen, @Field("cameraPixel") String cameraPixel
            , @Field("ipAddress") String ipAddress, @Field("deviceBrand") String deviceBrand
            , @Field("network") String network, @Field("utdid") String utdid);


    /**
     * 设置当前接单模式
     */
    @GET(VERSION + "/rider/base/set-order-pattern.json")
    Call<SuccessResult> setOrderPattern(@Query("cityId") String cityId, @Query("riderId") String riderId, @Query("patternId") int patternId);

    /**
     * 查看服务范围内的门店列表
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-shop-list.json")
    Call<ShopListResult> getShopList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("black") int black, @Query("currentPage") int currentPage
            , @Query("workingAreaLat") int workingAreaLat, @Query("workingAreaLng") int workingAreaLng
            , @Query("radius") double radius
    );

    /**
     * 骑士下班
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/come-off-work.json")
    Call<GoOffWorkResult> goOffWork(@Query("riderId") String riderId
            , @Query("cityId") String cityId, @Query("lat") int lat
            , @Query("lng") int lng
    );

    /**
     * 骑士上班
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/base/come-to-work.json")
    Call<GotoWorkResult> startWork(@Field("riderId") String riderId
            , @Field("cityId") String cityId, @Field("lat") int lat
            , @Field("lng") int lng, @Field("workingAreaLat") int workingAreaLat
            , @Field("workingAreaLng") int workingAreaLng, @Field("radius") double radius
            , @Field("cityName") String cityName, @Field("postData") String postData
    );


    /**
     * 骑士上班
     */
    @Headers("BASE_URL:DYNAMIC")
    @FormUrlEncoded
    @POST(VERSION + "/rider/base/come-to-work.json")
    Call<GotoWorkResult> startWork(@Field("riderId") String riderId
            , @Field("cityId") String cityId, @Field("lat") int lat
            , @Field("lng") int lng
            , @Field("cityName") String cityName, @Field("postData") String postData
    );

    /**
     * 登录
     */
    @Headers("BASE_URL:DYNAMIC")
    @FormUrlEncoded
    @POST(VERSION + "/rider/base/login.json")
    Call<LoginResult> login(@Field("mobile") String mobile
            , @Field("riderId") String riderId
            , @Field("captcha") String captcha
            , @Field("cityId") String cityId
            , @Field("lat") int lat
            , @Field("lng") int lng
            , @Field("version") String version
            , @Field("imei") String imei
            , @Field("source") String source
            , @Field("client") String client
            , @Field("channelId") String channelId
            , @Field("phoneVersion") String phoneVersion
            , @Field("clientId") String clientId
            , @Field("systemCode") String systemCode
            , @Field("postData") String postData
            , @Field("latestAdId") String latestAdId
            , @Field("loginType") int loginType
            , @Field("cnSessionid") String sessionId
            , @Field("cnid") String cnid // 菜鸟配送 騎手uid
            , @Field("page") String page
            , @Field("flavor") String flavor);

    /**
     * 获取图形验证码
     */
    @FormUrlEncoded
    @POST("/apis/common/sms/refresh-image-captcha.json")
    Call<ImageCaptchaResult> refreshImageCaptcha(@Field("cityId") String cityId
            , @Field("mobile") String mobile, @Field("systemCode") String systemCode);

    /**
     * 设置骑手商圈
     */
    @GET(VERSION + "/rider/rider-info/set-trading-area.json")
    Call<SuccessResult> setTradeArea(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("tradingAreaId") String tradingAreaId, @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 上报新手引导学习结果
     */
    @GET(VERSION + "/rider/guide/upload-learn-result.json")
    Call<SuccessResult> uploadLearnResult(@Query("riderId") String riderId, @Query("bId") String bId
            , @Query("type") int type);

    /**
     * 按城市取骑手服务地址
     */
    @GET("/apis/common/server-address.json")
    Call<ServerAddress> getServerAddress(@Query("cityId") String cityId, @Query("cityCode") String cityCode
            , @Query("mobile") String mobile);

    /**
     * 更换城市
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/change-city.json")
    Call<SuccessResult> changeCity(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 修改绑定手机号
     */
    @GET(VERSION + "/rider/base/change-rider-mobile.json")
    Call<SuccessResult> modifyMobile(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("realName") String realName, @Query("identityCard") String identityCard
            , @Query("oldMobile") String oldMobile, @Query("newMobile") String newMobile
            , @Query("captcha") String captcha, @Query("imei") String imei);


    /**
     * 获取城市站点列表
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-station-list.json")
    Call<StationBean> getStationList(@Query("cityId") String cityId, @Query("riderId") String riderId);


    /**
     * 骑士注册审核中查看状态
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/auth-feedback.json")
    Call<AuthFailResult> getAuthFailInfo(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 获取当前接单设置
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-order-settings.json")
    Call<OrderSettingResult> getOrderSetting(@Query("riderId") String riderId, @Query("cityId") String cityId);

    /**
     * 设置骑士提现账户信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/set-rider-withdrawal-account.json")
    Call<SuccessResult> bindAlipayAccount(@Query("riderId") String riderId
            , @Query("cityId") String cityId, @Query("account") String account
            , @Query("accountType") int accountType);

    /**
     * 菜鸟注册
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/milavan-register.json")
    Call<MilaVanRegisterResult> milavanRegister(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("client") String client
            , @Query("type") int type
            , @Query("cnSessionid") String cnSessionid
            , @Query("cnid") String cnid
            , @Query("cnAvatarUrl") String cnAvatarUrl);


    /**
     * 获取接单模式列表
     */
    @GET(VERSION + "/rider/base/get-order-pattern-list.json")
    Call<OrderPatternResult> getOrderPatternList(@Query("cityId") String cityId, @Query("riderId") String riderId);


    /**
     * 提交自检
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/submit-self-check.json")
    Call<SubmitSelfCheckResult> submitSelfCheck(@Query("cityId") String cityId, @Query("riderId") String riderId,
                                                @Query("checkId") String checkId,
                                                @Query("deadlineTs") String deadlineTs,
                                                @Query("cnFaceAuthStatus") int cnFaceAuthStatus,
                                                @Query("selfPortrait") String imageUrl,
                                                @Query("type") int type);

    /**
     * 抢单列表
     */
    @GET(VERSION + "/rider/order-query/rob-order-list.json")
    Call<GrabOrderListResult> getGrabOrderList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("keyWord") String keyWord, @Query("lat") int keyLat, @Query("lng") int keyLng
            , @Query("newSortType") int newSortType
    );

    /**
     * 抢单列表，分页（按关键字搜索）
     */
    @GET(VERSION + "/rider/order-query/rob-order-list.json")
    Call<GrabOrderListResult> getGrabOrderList(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("currentPage") int currentPage, @Query("keyWord") String keyWord
            , @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 抢单
     */
    @GET(VERSION + "/rider/order-operation/rob-order.json")
    Call<GrabResult> robOrder(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("groupId") String groupId, @Query("platformId") String platformId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("orderIndex") int orderIndex
            , @Query("matchingDegree") String matchingDegree, @Query("orderIdList") String orderIdList
            , @Query("from") String from, @Query("forceRob") int forceRob
            , @Query("orderCount") int orderCount
    );

    /**
     * 获取骑士运力诉求信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-delivery-capacity.json")
    Call<DeliveryCapacity> getDeliveryCapacity(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 查看账户中心
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/view-account-center.json")
    Call<BalanceQueryResult> queryTotalDetail(@Query("cityId") String cityId
            , @Query("riderId") String riderId);

    /**
     * 获取接单资质
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-receiving-qualification.json")
    Call<ReceivingQualificationResult> getReceivingQualification(@Query("cityId") String cityId,
                                                                 @Query("riderId") String riderId);


    /**
     * 查看个人资料
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-rider-info.json")
    Call<RiderInfo> getRiderInfo(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 获取当前骑士工作区域
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-working-area.json")
    Call<WorkingAreaResult> getWorkingArea(@Query("riderId") String riderId, @Query("cityId") String cityId);


    /**
     * 接单资质开关切换
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/set-distribution-condition-switch.json")
    Call<SuccessResult> setReceivingQualification(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("capacityId") String capacityId
            , @Query("setSwitch") int setSwitch);


    /**
     * 接单设置
     */
    @GET(VERSION + "/rider/base/set-working-area.json")
    @Headers("BASE_URL:DYNAMIC")
    Call<SuccessResult> setWorkingArea(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("workingAreaLat") int workingAreaLat
            , @Query("workingAreaLng") int workingAreaLng
            , @Query("radius") double range, @Query("cityName") String cityName, @Query("lat") int lat
            , @Query("lng") int lng
    );

    /**
     * 获取接单设置
     */
    @Headers("BASE_URL:DYNAMIC")
    @FormUrlEncoded
    @POST(VERSION + "/rider/base/get-power-mode.json")
    Call<GetPowerModeResult> getPowerMode(@Field("riderId") String riderId, @Field("cityId") String cityId);


    /**
     * 查看快递单号列表
     */
    @GET(VERSION + "/rider/order-query/view-express-order-list.json")
    Call<ExpressOrderNumberListResult> getExpressOrderNumberListResult(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId, @Query("groupId") String groupId
            , @Query("btnValue") int btnValue, @Query("orderType") int orderType, @Query("sortType") int sortType);

    /**
     * 查看账户对账列表
     */
    @GET(VERSION + "/rider/trade/view-account-checking.json")
    Call<AccountCheckList> getAccountCheckingList(@Query("cityId") String cityId
            , @Query("riderId") String riderId);

    /**
     * 查看账户对账列表按日
     */
    @GET(VERSION + "/rider/trade/view-checking-detail.json")
    Call<AccountCheckList> getAccountCheckingForDayList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("date") String date);

    /**
     * 获取投诉申诉工单详情
     */
    @GET(VERSION + "/rider/trade/get-workorder-detail.json")
    Call<AppealResult> getComplaintOrAppealDetail(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("workorderId") String workorderId);

    /**
     * 查找支持银行信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/trade/get-supported-bank-list.json")
    Call<BankList> querySupportBank(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("cardNumber") String cardNumber);

    /**
     * 查询账户流水列表
     */
    @GET(VERSION + "/rider/trade/get-balance-log.json")
    Call<TradeList> getTradeList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("currentPage") int currentPage, @Query("filterState") int filterState
            , @Query("filterType") int filterType
    );

    /**
     * 冻结资金列表
     */
    @GET(VERSION + "/rider/trade/get-blocked-list.json")
    Call<TradeList> getBlockedList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("currentPage") int currentPage);

    /**
     * 账户流水详情
     */
    @GET(VERSION + "/rider/trade/get-balance-detail.json")
    Call<TradeDetailResult> getTradeDetail(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("balanceId") String balanceId, @Query("appTemplate") int appTemplate
            , @Query("history") int history
    );

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/trade/apply-withdrawal.json")
    Call<SuccessResult> applyWithdrawal(@Field("cityId") String cityId, @Field("riderId") String riderId
            , @Field("account") String account
            , @Field("withdrawalPrice") String withdrawalPrice, @Field("accountType") int accountType
            , @Field("forceApply") int forceApply);

    /**
     * 获取提现账户信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/trade/get-withdrawal-info.json")
    Call<AccountInfo> getWithdrawalInfo(@Query("riderId") String riderId
            , @Query("cityId") String cityId);

    /**
     * 获取支付链接
     */
    @GET(VERSION + "/rider/trade/getIePaymentUrl.json")
    Call<PaymentUrlResult> getPaymentUrl(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("amount") String amount
            , @Query("notifyUrl") String notifyUrl
    );

    /**
     * 获取支付宝签名参数
     */
    @GET(VERSION + "/rider/trade/payParamStr.json")
    Call<AlipaySignResult> alipaySign(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("tradeNo") String trade_no, @Query("orderId") String orderId
            , @Query("amount") String totalAmount, @Query("type") String paymentType
    );

    /**
     * 获取骑士提现账户信息
     */
    @GET(VERSION + "/rider/trade/get-rider-withdrawal-account.json")
    Call<AlipayAccount> getAlipayWithdrawalInfo(@Query("riderId") String riderId
            , @Query("cityId") String cityId, @Query("accountType") Integer accountType);

    /**
     * 获取提现入账详情
     */
    @GET(VERSION + "/rider/trade/view-withdrawal-detail.json")
    Call<WithdrawalDetails> getWithdrawalDetails(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("balanceId") String balanceId
    );

    /**
     * 获取提现列表信息
     */
    @GET(VERSION + "/rider/trade/view-withdrawal-list.json")
    Call<WithdrawalList> getWithdrawalList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("currentPage") int currentPage
    );

    /**
     * 查看充值记录
     */
    @GET(VERSION + "/rider/trade/get-recharge-record-list.json")
    Call<RechargeListResult> getRechargeRecordList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("currentPage") int currentPage
    );

    /**
     * 获取支付宝绑定链接
     */
    @GET(VERSION + "/rider/base/get-alipay-url.json")
    Call<AlipayBindResult> getAlipayUrl(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 绑定支付宝帐号
     */
    @GET(VERSION + "/rider/base/set-alipay-userid.json")
    Call<BindAlipayResult> setAlipayOpenId(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("alipayUserId") String account
            , @Query("authCode") String authCode
    );

    /**
     * 查看通知类别
     */
    @GET(VERSION + "/rider/notify/view-notify-category.json")
    Call<NotificationCategoryResult> queryNotificationCategory(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("client") String client
    );

    /**
     * 获取通知列表
     */
    @GET(VERSION + "/rider/notify/view-notify-list.json")
    Call<NotificationList> queryNotificationList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("categoryId") int categoryId
            , @Query("lastNotifyId") String lastNotifyId, @Query("client") String client
    );

    /**
     * 获取通知消息未读数
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/notify/get-unread-notify-num.json")
    Call<UnreadNotification> getUnreadNotifyNum(@Query("cityId") String cityId, @Query("riderId") String riderId);


    /**
     * 查询骑士等级
     */
    @GET(VERSION + "/rider/base/new-levels.json")
    Call<PrivilegeResult> getRiderLevel(@Query("cityId") String cityId, @Query("riderId") String riderId);


    /**
     * 获取订单列表
     */
    @GET(VERSION + "/rider/order-query/view-order-list.json")
    Call<OrderListResult> getOrderList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("sortType") int sortType
    );

    /**
     * 首页banner
     */
    @Headers("BASE_URL:DYNAMIC")
    @FormUrlEncoded
    @POST("/v96/rider/notify/get-banner-info.json")
    Call<BannerResult> getBannerInfo(@Field("cityId") String cityId
            , @Field("riderId") String riderId, @Field("locationPage") int locationPage);

    /**
     * 免责取消订单
     */
    @GET(VERSION + "/rider/order-operation/cancel-order-free.json")
    Call<SuccessResult> cancleOrderFree(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId
            , @Query("lat") int lat, @Query("lng") int lng
    );

    /**
     * 获取短信验证码
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET("/apis/common/sms/get-captcha.json")
    Call<String> getCaptcha(@Query("mobile") String phoneNumber
            , @Query("type") String type, @Query("isVoice") String isVoice
            , @Query("systemCode") String systemCode
            , @Query("imei") String imei, @Query("phoneVersion") String phoneVersion
            , @Query("captcha") String captcha);

    /**
     * Sends cityId, riderId and orderId as a form-encoded POST body rather than as query
     * parameters. Its path carries /v96 literally instead of VERSION. Because this method has no
     * BASE_URL header, its request goes out without it.
     */
    @FormUrlEncoded
    @POST("/v96/rider/order-query/judge-before-require-time.json")
    Call<RquireTimeResult> judgeRquireTime(@Field("cityId") String cityId
            , @Field("riderId") String riderId, @Field("orderId") String orderId
    );

    /**
     * 获取接单保证金金额
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/trade/get-deposit-info.json")
    Call<DepositInfoResult> getDepositInfoResult(@Query("cityId") String cityId
            , @Query("riderId") String riderId
    );

    /**
     * 获取保证金记录
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/trade/get-deposit-list.json")
    Call<DepositListResult> getDepositListResult(@Query("cityId") String cityId
            , @Query("riderId") String riderId
            , @Query("currentPage") int currentPage
    );

    /**
     * 上传定位信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/polling/upload-position.json")
    Call<UploadLocationResult> uploadPosition(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("imei") String imei
            , @Query("lat") int lat, @Query("lng") int lng
            , @Query("version") String version, @Query("locationType") int locationType
            , @Query("patchVersion") String patchVersion, @Query("client") String client
            , @Query("errorCode") int errorCode, @Query("jumpPoint") int jumpPoint
            , @Query("utc") long utc, @Query("providerType") int providerType
            , @Query("systemCode") String systemCode
    );

    /**
     * 到达门店
     */
    @GET(VERSION + "/rider/order-operation/arrive-shop.json")
    Call<ArriveShopResult> arriveShop(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("shopId") String shopId, @Query("orderId") String orderId, @Query("lat") int lat
            , @Query("lng") int lng, @Query("distanceReason") int distanceReason
            , @Query("distanceReasonId") String distanceReasonId, @Query("groupId") String groupId
            , @Query("points") String points);

    /**
     * 提交行驶证认证
     */
    @GET(VERSION + "/rider/base/submit-driving-license.json")
    Call<SuccessResult> authCarCard(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("carPlateNo") String carPlateNo, @Query("carOwnerName") String carOwnerName
            , @Query("carType") String carType, @Query("carCategory") String carCategory
            , @Query("plateRegistDate") String plateRegistDate, @Query("frontImageUrl") String frontImageUrl
            , @Query("backImageUrl") String backImageUrl, @Query("carHeadImageUrl") String carHeadImageUrl);

    /**
     * 提交驾驶证认证
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/submit-driver-license.json")
    Call<SuccessResult> authDriverCard(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("riderName") String riderName, @Query("licenseNo") String licenseNo
            , @Query("registDate") String registDate, @Query("invalidDate") String invalidDate
            , @Query("frontImageUrl") String frontImageUrl);

    /**
     * 查看行驶证认证反馈
     */
    @GET(VERSION + "/rider/base/view-driving-license-feedback.json")
    Call<AuthCarCardResult> authFailCarCard1(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 查看驾驶证认证反馈
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/view-driver-license-feedback.json")
    Call<AuthDriverCardResult> authFailDriverCard(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 查看健康证认证反馈
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/view-health-certificate-feedback.json")
    Call<AuthHealthCardResult> authFailHealthCard(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 提交健康证认证
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/submit-health-certificate.json")
    Call<SuccessResult> authHealthCard(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("riderName") String riderName, @Query("identityCard") String identityCard
            , @Query("certificateId") String certificateId
            , @Query("certificateInstitution") String certificateInstitution
            , @Query("certificateDate") String certificateDate, @Query("frontImageUrl") String frontImageUrl
            , @Query("backImageUrl") String backImageUrl, @Query("holdImageUrl") String holdImageUrl
            , @Query("certificateCityId") String certificateCityId
            , @Query("certificateCityName") String certificateCityName);

    /**
     * 超出范围取消订单
     */
    @GET(VERSION + "/rider/cancel-order.json")
    Call<SuccessResult> cancelOrderForOutOfBounds(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("lat") int lat, @Query("lng") int lng
            , @Query("reason") int reason, @Query("reasonOther") String reasonOther
            , @Query("minutes2wait") String minutes2wait, @Query("ignoreBalance") int ignoreBalance);

    /**
     * 校验认证信息
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/check-auth-info.json")
    Call<SuccessResult> checkAuthInfo(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("name") String name, @Query("identityNumber") String identityNumber);

    /**
     * 提交扫码取件结果
     */
    @GET(VERSION + "/rider/pick-up.json")
    Call<QrCodeResult> commitScanQrCodeResult(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("shopId") String shopId, @Query("waybillNo") String waybillNo);

    /**
     * 完成订单
     */
    @GET(VERSION + "/rider/order-operation/finish-order.json")
    Call<FinishOrderResult> finishOrder(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("lat") int lat, @Query("lng") int lng
            , @Query("waybillNo") String waybillNo, @Query("expressId") String expressId
            , @Query("distanceReason") int distanceReason, @Query("distanceReasonId") String distanceReasonId
            , @Query("groupId") String groupId, @Query("reasonId") String reasonId
            , @Query("reasonText") String reasonText, @Query("remark") String remark
            , @Query("receivingCode") String receivingCode, @Query("points") String points);

    /**
     * 追加单取消原因
     */
    @GET(VERSION + "/rider/order-operation/appendorder-cancel-reason.json")
    Call<SuccessResult> getAppendOrderCancleReason(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("reasonType") int reasonType, @Query("reason") String reason);

    /**
     * 获取取消原因
     */
    @GET(VERSION + "/rider/order-query/get-cancel-reasons.json")
    Call<ReasonResult> getCancelReasons(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") int platformId
            , @Query("orderType") String orderType, @Query("groupId") String groupId);

    /**
     * 获取拍照配置
     */
    @GET(VERSION + "/rider/config/get-picture-config.json")
    Call<PruductPhotoConfig> getConfigForPicture(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("orderId") String orderId, @Query("platformId") int platformId, @Query("orderType") int orderType);

    /**
     * 获取派单评价
     */
    @GET(VERSION + "/rider/order-query/get-dispatch-evaluation.json")
    Call<DispatchEvaluationResult> getDispatchEvaluation(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId);

    /**
     * 获取人脸识别配置
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/config/get-facepp-config.json")
    Call<FaceConfigResult> getFaceConfig(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("type") int type);

    /**
     * 获取人脸识别sdk token
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-face-sdk-token.json")
    Call<GetFaceSdkTokenResult> getFaceSdkToken(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("type") int type);

    /**
     * 获取已完成订单数
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/order-query/get-finished-order-num.json")
    Call<FinishedOrderNumResult> getFinishedOrderNum(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 今日及历史订单列表
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/order-query/view-orderhis-list.json")
    Call<TodayAndHistoryList> getHistoryOrderList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("currentPage") int currentPage, @Query("today") int today);

    /**
     * 获取热门区域
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/rider-hot-areas.json")
    Call<HotAreaList> getHotAreas(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("ltLat") int ltLat, @Query("ltLng") int ltLng, @Query("rtLat") int rtLat
            , @Query("rtLng") int rtLng, @Query("lbLat") int lbLat, @Query("lbLng") int lbLng
            , @Query("rbLat") int rbLat, @Query("rbLng") int rbLng, @Query("lat") int lat
            , @Query("lng") int lng, @Query("type") int type);

    /**
     * 获取收支列表
     */
    @GET(VERSION + "/rider/trade/get-income-expense-list.json")
    Call<IncomeExpenseListResult> getIncomeExpenseList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("currentPage") int currentPage);

    /**
     * 获取修改上门时间状态
     */
    @GET(VERSION + "/rider/order-query/modify-visit-time-status.json")
    Call<ModifyVisitTimeResult> getModifyVisitTimeStatus(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId
            , @Query("platformId") int platformId, @Query("orderType") int orderType);

    /**
     * 获取月收入
     */
    @GET(VERSION + "/rider/trade/get-income-list.json")
    Call<MonthIncomeResult> getMonthIncome(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 获取订单异常原因列表
     */
    @GET(VERSION + "/rider/order-query/get-special-reasons.json")
    Call<OrderAbnormalReasonList> getOrderAbnormalReasonList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId
            , @Query("parentId") String parentId);

    /**
     * 订单详情
     */
    @GET(VERSION + "/rider/order-query/view-order-detail.json")
    Call<OrderDetails> getOrderDetails(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("history") boolean history
            , @Query("terminalTm") String terminalTm, @Query("lat") int lat, @Query("lng") int lng
            , @Query("from") int from);

    /**
     * 获取订单图片
     */
    @GET(VERSION + "/rider/order-query/get-pictures.json")
    Call<GetPicturesResult> getPictures(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") int platformId
            , @Query("orderType") int orderType, @Query("type") int type);

    /**
     * 推荐订单列表
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/order-query/get-recommend-order-list.json")
    Call<GrabOrderListResult> getRecommendOrderList(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 获取骑士工号
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-rider-employeeId.json")
    Call<DwdCNEmployee> getRiderEmployeeId(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("cnId") String cnId);

    /**
     * 获取路线
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/order-query/get-route.json")
    Call<RouteList> getRoute(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 获取路由列表
     */
    @GET("/api/external/routes/list")
    Call<RoutesListResult> getRoutesList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("type") String type, @Query("version") String version
            , @Query("urlVersion") String urlVersion);

    /**
     * 获取sdk开关
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/config/get-sdk-open.json")
    Call<SdkOpenResult> getSdkOpen(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 获取接单上限
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/get-order-celling.json")
    Call<LimitNumberInfo> getUpdateNumber(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("type") int type);

    /**
     * 获取人脸认证状态
     */
    @GET(VERSION + "/rider/base/get-verify-face-status.json")
    Call<SuccessResult> getVerifyFaceStatus(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("faceToken") String faceToken, @Query("ticketId") String ticketId
            , @Query("riderName") String riderName, @Query("idCard") String idCard, @Query("type") int type
            , @Query("params") String params, @Query("startTime") String startTime
            , @Query("code") String code, @Query("faceStatus") String faceStatus);

    /**
     * 获取虚拟号码
     */
    @GET(VERSION + "/rider/order-query/get-virtual-mobile.json")
    Call<VirtualMobile> getVirtualMobile(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") String platformId, @Query("type") int type);

    /**
     * 错误监控上报
     */
    @GET(VERSION + "/rider/config/monitor.json")
    Call<SuccessResult> monitor(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("errorCode") Integer errorCode);

    /**
     * 回传运单号
     */
    @GET(VERSION + "/rider/order-operation/pass-back-waybill-number.json")
    Call<SuccessResult> passWaybillNumber(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") String platformId
            , @Query("orderType") String orderType, @Query("waybillNo") String waybillNo
            , @Query("company") String company, @Query("companyId") String companyId);

    /**
     * 从订单组中取件
     */
    @GET(VERSION + "/rider/order-operation/pick-order-from-group.json")
    Call<ExpressSuccessResult> pickOrderFromGroup(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("groupId") String groupId
            , @Query("waybillNo") String waybillNo, @Query("orderType") int orderType
            , @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 取件码取件
     */
    @GET(VERSION + "/rider/order-operation/code-pick-up.json")
    Call<SuccessResult> pickUpByCode(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("shopId") String shopId
            , @Query("orderId") String orderId, @Query("pickCode") String pickCode
            , @Query("platformId") int platformId, @Query("distanceReason") int distanceReason
            , @Query("distanceReasonId") String distanceReasonId, @Query("points") String points);

    /**
     * 打印快递面单
     */
    @GET(VERSION + "/rider/order-operation/print-express-paper.json")
    Call<SuccessResult> printExpressPaper(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") int platformId
            , @Query("orderType") int orderType, @Query("companyId") String companyId
            , @Query("params") String params);

    /**
     * 查询货物报备
     */
    @GET(VERSION + "/rider/order-query/goods-report.json")
    Call<GoodsReport> queryGoodsReport(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") int platformId, @Query("orderType") int orderType);

    /**
     * 阅读通知
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/notify/read-notify.json")
    Call<SuccessResult> readNotification(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("notifyId") String notifyId);

    /**
     * 通知接收回执
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/notify/receive-notify.json")
    Call<String> receiveNotify(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("receiveOrderNotify") Integer receiveOrderNotify
            , @Query("receiveKickImeiNotify") Integer receiveKickImeiNotify
            , @Query("receiveLostConnectionNotify") Integer receiveLostConnectionNotify
            , @Query("receiveVerifyNotify") Integer receiveVerifyNotify
            , @Query("receiveRiderTypeChangeNotify") Integer receiveRiderTypeChangeNotify
            , @Query("receiveCancelOrderNotify") Integer receiveCancelOrderNotify
            , @Query("receiveLimitedNumberChanged") Integer receiveLimitedNumberChanged
            , @Query("receiveForbiddenNotify") Integer receiveForbiddenNotify
            , @Query("receiveOrderIds") String receiveOrderIds
            , @Query("receiveBannerNotify") Integer receiveBannerNotify
            , @Query("receiveRecommendOrderNotify") Integer receiveRecommendOrderNotify
            , @Query("receiveDialogNotify") Integer receiveDialogNotify
            , @Query("receiveResident") Integer receiveResident
            , @Query("receiveHemaDispatch") Integer receiveHemaDispatch
            , @Query("receiveHemaChecked") Integer receiveHemaChecked
            , @Query("receiveModifyPhoneNotify") Integer receiveModifyPhoneNotify
            , @Query("receiveSopIds") String receiveSopIds
            , @Query("receiveWeather") Integer receiveWeather
            , @Query("receiveNewChannelOpenNotify") Integer receiveNewChannelOpenNotify
            , @Query("receiveLevelChangeNotify") Integer receiveLevelChangeNotify
            , @Query("riderBgCheckFail") Integer riderBgCheckFail
            , @Query("riderApplyRegularSuccess") Integer riderApplyRegularSuccess
            , @Query("riderApplyRegularFail") Integer riderApplyRegularFail
            , @Query("riderApplyRegularIng") Integer riderApplyRegularIng
            , @Query("receiveSonRiderVerifiedNotify") Integer receiveSonRiderVerifiedNotify);

    /**
     * 扫码接单
     */
    @GET(VERSION + "/rider/order-operation/receive-order-by-sanner.json")
    Call<ReceiveOrderByScannerResult> receiveOrderByScanner(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId, @Query("code") String code);

    /**
     * 充值保证金
     */
    @GET(VERSION + "/rider/trade/recharge-deposit.json")
    Call<SuccessResult> rechargeDeposit(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("amount") float amount);

    /**
     * 反馈出餐未就绪
     */
    @GET(VERSION + "/rider/order-operation/foods-ready-feedback.json")
    Call<SuccessResult> reportFoodsNotReady(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("lat") int lat, @Query("lng") int lng
            , @Query("shopId") String shopId, @Query("platformId") int platformId
            , @Query("channelId") String channelId);

    /**
     * 图片上传完成回调
     */
    @GET(VERSION + "/rider/order-operation/picture-uploaded-callback.json")
    Call<SuccessResult> reportUploaded(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("type") int type, @Query("message") String message
            , @Query("platformId") String platformId, @Query("operationStatus") int operationStatus
            , @Query("btnId") String btnId);

    /**
     * 身份人脸比对
     */
    @GET(VERSION + "/rider/base/identity-face-detection.json")
    Call<SuccessResult> requireIdentityFaceDetection(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("name") String name
            , @Query("identityNumber") String identityNumber, @Query("faceImage") String faceImage);

    /**
     * 身份证OCR识别
     */
    @GET(VERSION + "/rider/base/identity-ocr.json")
    Call<IdentityOcrResult> requireIdentityOCR(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("frontImage") String frontImage, @Query("backImage") String backImage);

    /**
     * 退还保证金
     */
    @GET(VERSION + "/rider/trade/return-deposit.json")
    Call<SuccessResult> returnDeposit(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 扫码抢单
     */
    @GET(VERSION + "/rider/scan-rob-order.json")
    Call<SuccessResult> robOrderByScanning(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("waybillNo") String waybillNo, @Query("enterType") int enterType
            , @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 发送取件码或收货码短信
     */
    @GET(VERSION + "/rider/order-operation/send-code-sms.json")
    Call<SuccessResult> sendPickOrReceivingCode(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("codeType") int codeType);

    /**
     * 全部通知设为已读
     */
    @GET(VERSION + "/rider/notify/read-all.json")
    Call<SuccessResult> setAllNotificationRead(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 设置离店后派单
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/set-dispatch-after-leave.json")
    Call<SuccessResult> setDispatchAfterLeave(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("dispatchAfterLeave") boolean dispatchAfterLeave);

    /**
     * 设置订单异常
     */
    @GET(VERSION + "/rider/order-operation/set-order-abnormal.json")
    Call<FinishOrderResult> setOrderAbnormal(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("lat") int lat, @Query("lng") int lng
            , @Query("abnormalReason") int abnormalReason, @Query("distanceReason") int distanceReason
            , @Query("distanceReasonId") String distanceReasonId, @Query("picUrl") String picUrl
            , @Query("groupId") String groupId, @Query("applyReport") int applyReport
            , @Query("reasonText") String reasonText, @Query("points") String points);

    /**
     * 设置订单已送达
     */
    @GET(VERSION + "/rider/order-operation/set-order-delivered.json")
    Call<SuccessResult> setOrderDelivered(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("groupId") String groupId);

    /**
     * 设置接单上限
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/set-order-celling.json")
    Call<LimitNumberResult> setUpdateNumber(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("celling") int celling, @Query("type") int type);

    /**
     * 提交特殊处理订单
     */
    @GET(VERSION + "/rider/order-operation/special-handle.json")
    Call<SubmitAbnormalOrderResult> submitAbnormalOrder(@Query("cityId") String cityId
            , @Query("riderId") String riderId, @Query("orderId") String orderId
            , @Query("reason") String reason, @Query("lat") int lat, @Query("lng") int lng);

    /**
     * 提交实名认证信息
     */
    @GET(VERSION + "/rider/base/submit-authentication-info.json")
    Call<SuccessResult> submitAuthenticationInfo(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("lat") int lat, @Query("lng") int lng, @Query("realName") String realName
            , @Query("identityCard") String identityCard, @Query("type") int type
            , @Query("params") String params, @Query("frontImage") String frontImage
            , @Query("backImage") String backImage, @Query("holdImage") String holdImage);

    /**
     * 提交派单评价
     */
    @GET(VERSION + "/rider/order-operation/submit-dispatch-evaluation.json")
    Call<SuccessResult> submitDispatchEvaluation(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("shopId") String shopId
            , @Query("reasonGroupId") String reasonGroupId, @Query("reasonIds") String reasonIds
            , @Query("reasonText") String reasonText);

    /**
     * 提交人脸认证信息
     */
    @GET(VERSION + "/rider/base/submit-facepp-authentication.json")
    Call<SuccessResult> submitFaceAuthInfo(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("name") String name, @Query("identityNumber") String identityNumber
            , @Query("bestImage") String bestImage, @Query("envImage") String envImage
            , @Query("action1Image") String action1Image, @Query("action2Image") String action2Image
            , @Query("action3Image") String action3Image, @Query("delta") String delta
            , @Query("type") int type, @Query("faceToken") String faceToken
            , @Query("ticketId") String ticketId, @Query("startTime") String startTime
            , @Query("checkId") String checkId, @Query("params") String params
            , @Query("code") String code, @Query("faceStatus") String faceStatus);

    /**
     * 提交收件人身份校验
     */
    @GET(VERSION + "/rider/order-operation/identity-validation.json")
    Call<SuccessResult> submitIdentityValidation(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("platformId") String platformId
            , @Query("orderType") String orderType, @Query("name") String name
            , @Query("identityNumber") String identityNumber, @Query("address") String address
            , @Query("startDate") String startDate, @Query("endDate") String endDate
            , @Query("frontImageUrl") String frontImageUrl, @Query("backImageUrl") String backImageUrl);

    /**
     * 提交订单图片
     */
    @GET(VERSION + "/rider/order-operation/submit-pictures.json")
    Call<SuccessResult> submitPictures(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("orderId") String orderId, @Query("platformId") int platformId
            , @Query("orderType") int orderType, @Query("pictures") String pictures, @Query("type") int type
            , @Query("goodsTypeId") String goodsTypeId, @Query("lat") int lat, @Query("lng") int lng
            , @Query("operationStatus") int operationStatus, @Query("btnId") String btnId);

    /**
     * 取货
     */
    @GET(VERSION + "/rider/order-operation/obtain-good.json")
    Call<LeaveShopResult> takeGoods(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("shopId") String shopId, @Query("lat") int lat
            , @Query("lng") int lng, @Query("distanceReason") int distanceReason
            , @Query("distanceReasonId") String distanceReasonId, @Query("groupId") String groupId
            , @Query("points") String points);

    /**
     * 启动加载
     */
    @FormUrlEncoded
    @Headers("BASE_URL:DYNAMIC")
    @POST("/apis/common/loading.json")
    Call<LoadingResult> loading(@Field("lat") int lat, @Field("lng") int lng, @Field("systemCode") String systemCode
            , @Field("mobile") String mobile, @Field("locationType") int locationType
            , @Field("remoteSupported") boolean remoteSupported, @Field("adCode") String adCode
            , @Field("riderId") String riderId, @Field("cityId") String cityId, @Field("version") String version
            , @Field("source") String source, @Field("client") String client
            , @Field("interfaceVersion") int interfaceVersion);

    /**
     * 抢单
     */
    @GET(VERSION + "/rider/order-operation/grab-order.json")
    Call<SuccessResult> grabOrder(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("orderId") String orderId, @Query("dispatched") int dispatched);

    /**
     * 取消抢单
     */
    @GET(VERSION + "/rider/order-operation/cancel-grab-order.json")
    Call<SuccessResult> cancelGrabOrder(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("orderId") String orderId);

    /**
     * 商家订单列表
     */
    @GET(VERSION + "/rider/order-query/shop-order-list.json")
    Call<OrderSelectListResult> getShopOrderList(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("shopId") String shopId, @Query("dispatched") int dispatched, @Query("keyword") String keyword);

    /**
     * 补录订单
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/order-operation/fill-order.json")
    Call<SuccessResult> fillOrder(@Field("cityId") String cityId, @Field("riderId") String riderId
            , @Field("orderId") String orderId, @Field("customerAddress") String customerAddress
            , @Field("customerLng") int customerLng, @Field("customerLat") int customerLat
            , @Field("customerTel") String customerTel, @Field("price") int price
            , @Field("fee") int fee, @Field("payStatus") int payStatus
            , @Field("distance") int distance, @Field("lat") int lat, @Field("lng") int lng
            , @Field("customerAddressId") String customerAddressId, @Field("phoneType") int phoneType);

    /**
     * 补录订单信息
     */
    @GET(VERSION + "/rider/order-query/order-info.json")
    Call<OrderInfoResult> getOrderInfo(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId);

    /**
     * 配送费
     */
    @GET(VERSION + "/rider/order-query/distribution-charge.json")
    Call<QueryDistributionChargeResult> getDistributionCharge(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("orderId") String orderId, @Query("cargoWeight") int cargoWeight
            , @Query("customerLat") int customerLat, @Query("customerLng") int customerLng
            , @Query("chargeParam") String chargeParam);

    /**
     * 历史地址
     */
    @GET(VERSION + "/rider/order-query/address-list.json")
    Call<HistoricalAddress> getAddressList(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("keyword") String keyword, @Query("type") int type, @Query("pageSize") int pageSize
            , @Query("shopLat") int shopLat, @Query("shopLng") int shopLng);

    /**
     * 骑手接单类型
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/order-type.json")
    Call<OrderTypeResult> getRiderOrderType(@Query("cityId") String cityId, @Query("riderId") String riderId);

    /**
     * 个人资料
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/personal-data.json")
    Call<PersonalResult> getPersonalData(@Query("riderId") String riderId, @Query("cityId") String cityId);

    /**
     * 选择工作区域
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/select-work-area.json")
    Call<GotoWorkResult> selectWorkArea(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("lat") int lat, @Query("lng") int lng
            , @Query("workingAreaLat") int workingAreaLat, @Query("workingAreaLng") int workingAreaLng
            , @Query("radius") double radius, @Query("token") String token);

    /**
     * 区县列表
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET(VERSION + "/rider/base/district-list.json")
    Call<DistrictList> getDistrictList(@Query("cityCode") String cityCode, @Query("cityId") String cityId
            , @Query("riderId") String riderId);

    /**
     * 银行卡所属银行
     */
    @GET(VERSION + "/rider/trade/bank-name.json")
    Call<BankCardInfoResult> getBankName(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("cardNumber") String cardNumber);

    /**
     * 快捷支付验证码
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/trade/k-payment-verify-code.json")
    Call<KPaymentVerifyCodeResult> getKPaymentVerifyCode(@Field("cityId") String cityId, @Field("riderId") String riderId
            , @Field("cardNumber") String cardNumber, @Field("ownerName") String ownerName
            , @Field("ownerIdNumber") String ownerIdNumber, @Field("ownerPhone") String ownerPhone
            , @Field("amount") String amount, @Field("source") int source);

    /**
     * 快捷支付
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/trade/k-payment.json")
    Call<KPaymentResult> requestKPayment(@Field("cityId") String cityId, @Field("riderId") String riderId
            , @Field("tradeNo") String tradeNo, @Field("verifyCode") String verifyCode);

    /**
     * 重发快捷支付验证码
     */
    @FormUrlEncoded
    @POST(VERSION + "/rider/trade/resend-k-payment-verify-code.json")
    Call<ResendKPaymentVerifyCodeResult> resendKPaymentVerifyCode(@Field("cityId") String cityId, @Field("riderId") String riderId
            , @Field("tradeNo") String tradeNo, @Field("amount") String amount, @Field("ownerPhone") String ownerPhone);

    /**
     * 骑士等级业绩
     */
    @GET(VERSION + "/rider/base/knight-achievements.json")
    Call<KnightAchievement> getKnightAchievements(@Query("bId") String bId, @Query("knightId") String knightId
            , @Query("monthType") int monthType);

    /**
     * 参加悬赏任务
     */
    @GET(VERSION + "/rider/base/join-bounty.json")
    Call<SuccessResult> joinBounty(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("rewardTaskId") String rewardTaskId);

    /**
     * 取消悬赏任务
     */
    @GET(VERSION + "/rider/base/cancel-reward-task.json")
    Call<SuccessResult> cancelRewardTask(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("rewardTaskId") String rewardTaskId);

    /**
     * 悬赏任务详情
     */
    @GET(VERSION + "/rider/base/reward-task-detail.json")
    Call<RewardTaskDetail> getRewardTaskDetail(@Query("cityId") String cityId, @Query("riderId") String riderId
            , @Query("rewardTaskId") String rewardTaskId);

    /**
     * 可报名的悬赏任务
     */
    @GET(VERSION + "/rider/base/reward-task-list.json")
    Call<RewardTaskListResult> rewardTaskList(@Query("riderId") String riderId, @Query("cityId") String cityId);

    /**
     * 已报名（预约）的悬赏任务
     */
    @GET(VERSION + "/rider/base/reward-task-future-list.json")
    Call<RewardTaskListResult> rewardTaskFutureList(@Query("riderId") String riderId, @Query("cityId") String cityId);

    /**
     * 悬赏任务历史，分页
     */
    @GET(VERSION + "/rider/base/reward-task-his-list.json")
    Call<BountyHistoryResult> rewardTaskHisList(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("currentPage") int currentPage);

    /**
     * 等级协议：1 同意，0 不同意
     */
    @GET(VERSION + "/rider/base/submit-level-agreement.json")
    Call<SuccessResult> submitLevelAgreement(@Query("riderId") String riderId, @Query("cityId") String cityId
            , @Query("agreement") int agreement);

    /**
     * 快递公司列表
     */
    @GET(VERSION + "/rider/order-query/express-list.json")
    Call<ExpressListResult> viewExpressList(@Query("riderId") String riderId, @Query("cityId") String cityId);
}
