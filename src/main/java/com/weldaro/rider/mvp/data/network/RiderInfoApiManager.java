/*
 * Builds request executors that send rider requests through the inherited flashApi or rpcApi
 * clients. The requests cover profile, login, shifts, working area, order settings, identity and
 * license checks, payout binding and face verification. A caller picks a request by one of the
 * integer EXECUTOR_ ids, and findExcutor returns a new anonymous RpcExcutor for it. That
 * executor's excute method reads the request object from params[0] and adds the manager's cityId
 * and riderId. Identity OCR also has its own path, requireIdentityOcr, which builds one executor
 * lazily and then reuses it. Executors are built only inside these methods, never in the
 * constructor, so each picks up whatever attachActivity holds at that moment.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AccountCheckList;
import com.weldaro.rider.model.AlipayBindResult;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.model.AuthHealthCardResult;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.model.BindAlipayResult;
import com.weldaro.rider.model.ChangeEquipmentInfo;
import com.weldaro.rider.model.DeliveryCapacity;
import com.weldaro.rider.model.GoOffWorkResult;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.HotAreaList;
import com.weldaro.rider.model.IdentityOcrResult;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.OrderSettingResult;
import com.weldaro.rider.model.PrivilegeResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.ShopListResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.model.request.rider_info.CellingInfo;
import com.weldaro.rider.model.request.rider_info.ChangeRiderMobileParams;
import com.weldaro.rider.model.request.rider_info.CheckAuthInfoParams;
import com.weldaro.rider.model.request.rider_info.ComeToWorkParams;
import com.weldaro.rider.model.request.rider_info.GetFaceSdkTokenParams;
import com.weldaro.rider.model.request.rider_info.GetShopListParams;
import com.weldaro.rider.model.request.rider_info.HotAreaParams;
import com.weldaro.rider.model.request.rider_info.IdentityFaceDetectionParams;
import com.weldaro.rider.model.request.rider_info.IdentityOcrParams;
import com.weldaro.rider.model.request.rider_info.LogOutParams;
import com.weldaro.rider.model.request.rider_info.LoginParams;
import com.weldaro.rider.model.request.rider_info.SetAlipayUserIdParams;
import com.weldaro.rider.model.request.rider_info.SetReceivingQualificationParams;
import com.weldaro.rider.model.request.rider_info.SetWithdrawalAccountParams;
import com.weldaro.rider.model.request.rider_info.SetWorkingAreaParams;
import com.weldaro.rider.model.request.rider_info.SubmitAuthInfoParams;
import com.weldaro.rider.model.request.rider_info.SubmitDriverLicenseParams;
import com.weldaro.rider.model.request.rider_info.SubmitDrivingLicenseParams;
import com.weldaro.rider.model.request.rider_info.SubmitFaceAuthParams;
import com.weldaro.rider.model.request.rider_info.SubmitHealthCertificateParams;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.AuthCarCardResult;
import com.weldaro.rider.ui.widget.model.AuthDriverCardResult;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * attachActivity, flashApi, rpcApi, cityId and riderId are inherited from BaseApiManager, and
 * findExcutor overrides the base lookup so that the ids below resolve to executors.
 */
public class RiderInfoApiManager extends BaseApiManager {

    /**
     * Ids 1 through 40 are the case keys in findExcutor. Each must stay unique, because two equal
     * constants would be duplicate case labels and the switch would no longer compile. An id with
     * no matching case makes findExcutor return null.
     */
    public static final int EXECUTOR_GET_RIDER_INFO = 1; //get rider info
    public static final int EXECUTOR_RIDER_HOT_AREAS = 2; //get hot zones
    public static final int EXECUTOR_LOGIN = 3; //login
    public static final int EXECUTOR_COME_TO_WORK = 4; //start work
    public static final int EXECUTOR_SET_WORKING_AREA = 5; //setWorkingArea
    public static final int EXECUTOR_COME_OFF_WORK = 6; //go off work
    public static final int EXECUTOR_VIEW_ACCOUNT_CENTER = 7; //account center
    public static final int EXECUTOR_GET_ORDER_SETTING = 8; //get order setting
    /**
     * Its executor expects an Integer in params[0]. That Integer is passed to getUpdateNumber as
     * the type argument without being unboxed.
     */
    public static final int EXECUTOR_GET_ORDER_CELLING = 9;
    /**
     * Its executor reads no params and sends only cityId and riderId to getRiderLevel.
     */
    public static final int EXECUTOR_NEW_LEVELS = 10;
    /**
     * params[0] must be a Boolean. The (boolean) cast unboxes it, so a null or a value of another
     * type throws before any call is made.
     */
    public static final int EXECUTOR_DISPATCH_AFTER_LEAVE = 11;
    /**
     * Its executor reads no params and sends only cityId and riderId.
     */
    public static final int EXECUTOR_GET_DELIVERY_CAPACITY = 12;
    /**
     * Has the same shape as EXECUTOR_GET_DELIVERY_CAPACITY and also reads no params, but it calls
     * getOrderPatternList.
     */
    public static final int EXECUTOR_GET_ORDER_PATTERN_LIST = 13;
    /**
     * params[0] must be a non-null Integer. The (int) cast unboxes it, so null throws a
     * NullPointerException inside excute.
     */
    public static final int EXECUTOR_SET_ORDER_PATTERN = 14;
    public static final int EXECUTOR_LOGOUT = 15; //logout
    public static final int EXECUTOR_GET_SHOP_LIST = 16; //get shop list
    public static final int EXECUTOR_HEALTH_CERTIFICATE_FEEDBACK = 17; //health certificate feedback
    public static final int EXECUTOR_CHECK_AUTH_INFO = 18; //check auth info
    public static final int EXECUTOR_AUTH_FEEDBACK = 19; //auth feedback
    public static final int EXECUTOR_SUBMIT_AUTH_INFO = 20; //submit auth info
    public static final int EXECUTOR_CHANGE_CITY = 21; //change city
    public static final int EXECUTOR_SUBMIT_HEALTH_CERTIFICATE = 22; //submit health certificate
    public static final int EXECUTOR_IDENTITY_FACE_DETECTION = 23; //identity face detection
    public static final int EXECUTOR_CHANGE_RIDER_MOBILE = 24; //change mobile
    public static final int EXECUTOR_SUBMIT_FACEPP_AUTH = 25; //submit face auth info
    public static final int EXECUTOR_SET_WITHDRAWAL_ACCOUNT = 26; //bind withdrawal account
    public static final int EXECUTOR_IDENTITY_OCR = 27; //identity ocr detect
    /**
     * Its executor expects a CellingInfo in params[0]. The celling and type fields of that object
     * are sent to setUpdateNumber.
     */
    public static final int EXECUTOR_SET_ORDER_SELLING = 28; //set order ceiling
    public static final int EXECUTOR_SUBMIT_DRIVER_LICENSE = 29; //submit driver license
    public static final int EXECUTOR_SUBMIT_DRIVING_LICENSE = 30; //submit driving license
    public static final int EXECUTOR_VIEW_DRIVER_LICENSE_FEEDBACK = 31; //view driver license feedback
    public static final int EXECUTOR_GET_WORKING_AREA = 32; //get working area
    public static final int EXECUTOR_GET_ALIPAY_URL = 33; //get bind alipay url
    public static final int EXECUTOR_SET_ALIPAY_USERID = 34; //set alipay userid
    public static final int EXECUTOR_VIEW_ACCOUNT_CHECKING = 35; //view account checking history
    public static final int EXECUTOR_VIEW_DRIVING_LICENSE_FEEDBACK = 36; //view driving license feedback
    public static final int EXECUTOR_GET_RECEIVING_QUALIFICATION = 37; //get receiving qualification
    public static final int EXECUTOR_SET_RECEIVING_QUALIFICATION = 38; //set receiving qualification
    /**
     * Ids 39 and 40 go through rpcApi rather than flashApi, unlike all the earlier ids.
     */
    public static final int EXECUTOR_GET_FACE_SDK_TOKEN = 39; //get faceidsdk token
    public static final int EXECUTOR_GET_VERIFY_FACE_STATUS = 40; //get verify result of face id sdk



    /**
     * Unlike the executors from findExcutor, this one is built once, on the first
     * requireIdentityOcr call, and reused for every later one.
     */
    private RpcExcutor<IdentityOcrResult> identityOcrExecutor;

    /**
     * The OCR executor is not built here: attachActivity is injected only after this constructor
     * runs.
     */
    @Inject
    public RiderInfoApiManager() {
    }

    /**
     * Builds the cached OCR executor. It is called only from requireIdentityOcr, and only while
     * the field is still null.
     */
    private void initRpc(){
        // attachActivity is read once here and captured by the executor, so later changes to that
        // field don't reach this cached executor. cityId and riderId, by contrast, are read from
        // this manager each time excute runs.
        identityOcrExecutor = new RpcExcutor<IdentityOcrResult>(attachActivity, 0) {
            @Override
            public Call<IdentityOcrResult> excute(Object... params) {
                // The request object arrives as the first vararg of startApi. requireIdentityOcr
                // passes its IdentityOcrParams in that position.
                IdentityOcrParams identityOcrParams = (IdentityOcrParams) params[0];
                // Returns no Call for a null request, so the fields below are never dereferenced
                // on null.
                if (identityOcrParams == null) {
                    return null;
                }
                // Sends the front and back images together in one request, along with the current
                // cityId and riderId.
                return flashApi.requireIdentityOCR(cityId, riderId,identityOcrParams.frontImage,identityOcrParams.backImage);

            }

            // Adds nothing to RpcExcutor's own handling: the result is handled exactly as the
            // superclass handles it.
            @Override
            public void onRpcFinish(IdentityOcrResult result, Object... params) {
                super.onRpcFinish(result, params);
            }

            // Passes errorCode, errorMsg, detail and params to the superclass unchanged.
            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                super.onRpcException(errorCode, errorMsg, detail, params);
            }
        };
    }

    /**
     * Does nothing when either argument is null. It raises no error and never calls the listener,
     * so the caller gets no notification in that case.
     */
    public void requireIdentityOcr(IdentityOcrParams ocrParams,ApiListener listener){
        if (ocrParams != null && listener != null) {
            // The first call pays for building the executor. Every later call reuses the same
            // instance, along with the attachActivity it captured.
            if (identityOcrExecutor == null) {
                initRpc();
            }
            // ocrParams becomes params[0] in excute above, and the listener receives the outcome.
            identityOcrExecutor.startApi(listener, ocrParams);
        }

    }

    /**
     * Returns a newly built executor on every call, even for the same id, so nothing built by one
     * call is shared with the next. An id outside 1 to 40 falls through the switch and yields
     * null, so callers must check the result before using it.
     */
    @Override
    public RpcExcutor findExcutor(int executorId) {
        // Stays null when no case matches.
        RpcExcutor rpcExcutor = null;
        switch (executorId) {
            // Reads no params; only the manager's cityId and riderId go out.
            case EXECUTOR_GET_RIDER_INFO:
                rpcExcutor = new RpcExcutor<RiderInfo>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.getRiderInfo(cityId, riderId);
                    }
                };
                break;
            // params[0] must be a non-null HotAreaParams, since its fields are read directly with
            // no check.
            case EXECUTOR_RIDER_HOT_AREAS:
                rpcExcutor = new RpcExcutor<HotAreaList>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        HotAreaParams areaParams = (HotAreaParams) params[0];
                        // Argument order is cityId, riderId, then the eight lat/lng fields in lt,
                        // rt, lb, rb order. After those come the static lat and lng of
                        // DwdRiderApplication, and finally the area type.
                        return flashApi.getHotAreas(cityId,riderId,
                                areaParams.ltLat,areaParams.ltLng,
                                areaParams.rtLat,areaParams.rtLng,
                                areaParams.lbLat,areaParams.lbLng,
                                areaParams.rbLat,areaParams.rbLng,DwdRiderApplication.lat,
                                DwdRiderApplication.lng,
                                areaParams.type);
                    }
                };
                break;
            case EXECUTOR_LOGIN:
                // params[0] must be a LoginParams. Every field of it except the ones fixed below
                // is forwarded as given.
                rpcExcutor = new RpcExcutor<LoginResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        LoginParams loginParams = (LoginParams) params[0];
                        // riderId goes second, between mobile and captcha, and cityId goes fourth.
                        // The trailing 0, the three empty strings and "phone" are fixed literals
                        // sent on every login from this executor.
                        return flashApi.login(loginParams.mobile, riderId, loginParams.captcha, cityId,
                                loginParams.lat, loginParams.lng, loginParams.version, loginParams.imei, loginParams.source,
                                loginParams.client, loginParams.channelId, loginParams.phoneVersion, loginParams.clientId,
                                loginParams.systemCode, loginParams.postData,loginParams.latestAdId, 0, "", "", "", "phone");
                    }
                };
                break;
            case EXECUTOR_COME_TO_WORK:
                rpcExcutor = new RpcExcutor<GotoWorkResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // params[0] must be a ComeToWorkParams. Its position and working-area
                        // values are used, not the ones in DwdRiderApplication.
                        ComeToWorkParams workParams = (ComeToWorkParams) params[0];
                        // riderId goes before cityId here, the reverse of getRiderInfo, and the
                        // order must match startWork's parameters. postData is forwarded last.
                        return flashApi.startWork(riderId, cityId, workParams.lat, workParams.lng,
                                workParams.workingAreaLat, workParams.workingAreaLng, workParams.radius, workParams.cityName, workParams.postData);
                    }
                };
                break;
            case EXECUTOR_SET_WORKING_AREA:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // params[0] must be a SetWorkingAreaParams. This path sends no postData.
                        SetWorkingAreaParams workingAreaParams = (SetWorkingAreaParams) params[0];
                        // Takes the same inputs as startWork apart from postData, but the current
                        // lat and lng go last instead of straight after the ids.
                        return  flashApi.setWorkingArea(riderId, cityId, workingAreaParams.workingAreaLat,
                                workingAreaParams.workingAreaLng, workingAreaParams.radius, workingAreaParams.cityName,
                                workingAreaParams.lat, workingAreaParams.lng);
                    }
                };
                break;
            case EXECUTOR_COME_OFF_WORK:
                // Takes no params. The position it sends comes from DwdRiderApplication's static
                // lat and lng as they are when excute runs.
                rpcExcutor = new RpcExcutor<GoOffWorkResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.goOffWork(riderId, cityId,
                                DwdRiderApplication.lat, DwdRiderApplication.lng);
                    }
                };
                break;
            case EXECUTOR_VIEW_ACCOUNT_CENTER:
                rpcExcutor = new RpcExcutor<BalanceQueryResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // cityId goes first here, while getOrderSetting below takes riderId first.
                        return flashApi.queryTotalDetail(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_GET_ORDER_SETTING:
                rpcExcutor = new RpcExcutor<OrderSettingResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // riderId comes before cityId for this endpoint.
                        return flashApi.getOrderSetting(riderId, cityId);
                    }
                };
                break;
            case EXECUTOR_GET_ORDER_CELLING:
                rpcExcutor = new RpcExcutor<LimitNumberInfo>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // The cast keeps the value boxed, so a null Integer is forwarded to
                        // getUpdateNumber as is.
                        Integer type = (Integer) params[0];
                        return flashApi.getUpdateNumber(riderId, cityId, type);
                    }
                };
                break;
            case EXECUTOR_NEW_LEVELS:
                rpcExcutor = new RpcExcutor<PrivilegeResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.getRiderLevel(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_DISPATCH_AFTER_LEAVE:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // The unboxing cast requires a non-null Boolean. true or false is sent
                        // unchanged to setDispatchAfterLeave.
                        boolean open = (boolean) params[0];
                        return flashApi.setDispatchAfterLeave(riderId, cityId,open);
                    }
                };
                break;
            case EXECUTOR_GET_DELIVERY_CAPACITY:
                rpcExcutor = new RpcExcutor<DeliveryCapacity>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Reads no params; the ids go in cityId, riderId order.
                        return flashApi.getDeliveryCapacity(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_GET_ORDER_PATTERN_LIST:
                rpcExcutor = new RpcExcutor<DeliveryCapacity>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.getOrderPatternList(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_SET_ORDER_PATTERN:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // A cast from Object to int goes through Integer, so a Long or Short in
                        // params[0] throws ClassCastException instead of being widened or
                        // narrowed.
                        int pattern = (int) params[0];
                        return flashApi.setOrderPattern(cityId, riderId,pattern);
                    }
                };
                break;
            case EXECUTOR_LOGOUT:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        LogOutParams outParams = (LogOutParams) params[0];
                        // Only lat, lng and imei are read from LogOutParams; the ids come from the
                        // manager.
                        return flashApi.logout(cityId, riderId, outParams.lat, outParams.lng, outParams.imei);
                    }
                };
                break;
            case EXECUTOR_GET_SHOP_LIST:
                rpcExcutor = new RpcExcutor<ShopListResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        GetShopListParams shopListParams = (GetShopListParams) params[0];
                        // currentPage, black and the working-area lat, lng and radius are
                        // forwarded as given. No paging state is kept here, so the caller must
                        // supply the page on each request.
                        return flashApi.getShopList(cityId, riderId,
                                shopListParams.black,
                                shopListParams.currentPage,
                                shopListParams.workingAreaLat,
                                shopListParams.workingAreaLng,
                                shopListParams.radius);
                    }
                };
                break;
            case EXECUTOR_HEALTH_CERTIFICATE_FEEDBACK:
                rpcExcutor = new RpcExcutor<AuthHealthCardResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.authFailHealthCard(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_CHECK_AUTH_INFO:
                rpcExcutor = new RpcExcutor<ShopListResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Only name and identityNumber are taken from CheckAuthInfoParams.
                        CheckAuthInfoParams checkAuthInfoParams = (CheckAuthInfoParams) params[0];
                        return flashApi.checkAuthInfo(cityId, riderId,checkAuthInfoParams.name, checkAuthInfoParams.identityNumber);
                    }
                };
                break;
            case EXECUTOR_AUTH_FEEDBACK:
                rpcExcutor = new RpcExcutor<AuthFailResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.getAuthFailInfo(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_SUBMIT_AUTH_INFO:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SubmitAuthInfoParams authInfoParams = (SubmitAuthInfoParams) params[0];
                        // The position comes from DwdRiderApplication, not from
                        // SubmitAuthInfoParams. The three image URLs go last, in front, back, hold
                        // order.
                        return flashApi.submitAuthenticationInfo(cityId, riderId,
                                DwdRiderApplication.lat,
                                DwdRiderApplication.lng,
                                authInfoParams.realName,
                                authInfoParams.identityCard,
                                authInfoParams.type,
                                authInfoParams.params,
                                authInfoParams.frontImageUrl,
                                authInfoParams.backImageUrl,
                                authInfoParams.holdImageUrl);
                    }
                };
                break;
            case EXECUTOR_CHANGE_CITY:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.changeCity(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_SUBMIT_HEALTH_CERTIFICATE:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SubmitHealthCertificateParams healthCertificateParams = (SubmitHealthCertificateParams) params[0];
                        // Takes twelve positional arguments. certificateCityId and
                        // certificateCityName are sent separately from the manager's cityId, so
                        // the two cities can differ.
                        return flashApi.authHealthCard(cityId, riderId,healthCertificateParams.riderName,
                                healthCertificateParams.identityCard,healthCertificateParams.certificateId,
                                healthCertificateParams.certificateInstitution,healthCertificateParams.certificateDate,
                                healthCertificateParams.frontImageUrl,healthCertificateParams.backImageUrl,
                                healthCertificateParams.holdImageUrl,healthCertificateParams.certificateCityId,
                                healthCertificateParams.certificateCityName);
                    }
                };
                break;
            case EXECUTOR_IDENTITY_FACE_DETECTION:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        IdentityFaceDetectionParams identityFaceDetectionParams = (IdentityFaceDetectionParams) params[0];
                        // Sends name, identityNumber and faceImage from
                        // IdentityFaceDetectionParams after the ids.
                        return flashApi.requireIdentityFaceDetection(cityId, riderId, identityFaceDetectionParams.name,
                                identityFaceDetectionParams.identityNumber,identityFaceDetectionParams.faceImage);
                    }
                };
                break;
            case EXECUTOR_CHANGE_RIDER_MOBILE:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        ChangeRiderMobileParams changeRiderMobileParams = (ChangeRiderMobileParams) params[0];
                        // The old number, new number, captcha and imei all go out in this one
                        // request, together with realName and identityCard.
                        return flashApi.modifyMobile(cityId,riderId,changeRiderMobileParams.realName,
                                changeRiderMobileParams.identityCard,changeRiderMobileParams.oldMobile,changeRiderMobileParams.newMobile,
                                changeRiderMobileParams.captcha,changeRiderMobileParams.imei);
                    }
                };
                break;
            case EXECUTOR_SUBMIT_FACEPP_AUTH:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SubmitFaceAuthParams submitFaceAuthParams = (SubmitFaceAuthParams) params[0];
                        // Arguments are positional, eighteen in all counting the two ids. Adding a
                        // field here means placing it at the matching position of
                        // submitFaceAuthInfo's parameters.
                        return flashApi.submitFaceAuthInfo(cityId,riderId,submitFaceAuthParams.name,
                                submitFaceAuthParams.identityNumber,submitFaceAuthParams.bestImage,
                                submitFaceAuthParams.envImage,submitFaceAuthParams.action1Image,
                                submitFaceAuthParams.action2Image,submitFaceAuthParams.action3Image,
                                submitFaceAuthParams.delta,submitFaceAuthParams.type,
                                submitFaceAuthParams.faceToken,
                                submitFaceAuthParams.ticketId,
                                submitFaceAuthParams.startTime,
                                submitFaceAuthParams.checkId,
                                submitFaceAuthParams.params,
                                submitFaceAuthParams.code,
                                submitFaceAuthParams.faceStatus
                                );
                    }
                };
                break;

            case EXECUTOR_SET_WITHDRAWAL_ACCOUNT: // bind alipay withdrawal account
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SetWithdrawalAccountParams withdrawalAccountParams = (SetWithdrawalAccountParams) params[0];
                        // riderId comes before cityId, and account is followed by accountType.
                        return flashApi.bindAlipayAccount(riderId,cityId, withdrawalAccountParams.account,
                                withdrawalAccountParams.accountType);
                    }
                };
                break;
            // Calls the same requireIdentityOCR endpoint as requireIdentityOcr. It is a fresh
            // executor from this lookup, not the cached one, and it does no null check on
            // params[0].
            case EXECUTOR_IDENTITY_OCR:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        IdentityOcrParams ocrParams = (IdentityOcrParams) params[0];
                        return flashApi.requireIdentityOCR(cityId, riderId,ocrParams.frontImage,ocrParams.backImage);
                    }
                };
                break;
            case EXECUTOR_SET_ORDER_SELLING:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        CellingInfo cellingInfo = (CellingInfo) params[0];
                        // celling and type are copied out of CellingInfo and sent in that order
                        // after riderId and cityId.
                        int celling = cellingInfo.celling;
                        int type = cellingInfo.type;
                        return flashApi.setUpdateNumber(riderId, cityId, celling, type);
                    }
                };
                break;
            case EXECUTOR_SUBMIT_DRIVER_LICENSE:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SubmitDriverLicenseParams driverLicenseParams = (SubmitDriverLicenseParams) params[0];
                        // Driver license fields go out in name, number, registDate, invalidDate,
                        // front image order; no back image is sent.
                        return flashApi.authDriverCard(cityId,riderId,
                                driverLicenseParams.riderName,
                                driverLicenseParams.licenseNo,
                                driverLicenseParams.registDate,
                                driverLicenseParams.invalidDate,
                                driverLicenseParams.frontImageUrl);
                    }
                };
                break;
            case EXECUTOR_SUBMIT_DRIVING_LICENSE:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SubmitDrivingLicenseParams submitDrivingLicenseParams = (SubmitDrivingLicenseParams) params[0];
                        // Sends three image URLs, front, back and carHeadImageUrl, after the plate
                        // and car details.
                        return flashApi.authCarCard(cityId,riderId,
                                submitDrivingLicenseParams.carPlateNo,
                                submitDrivingLicenseParams.carOwnerName,
                                submitDrivingLicenseParams.carType,
                                submitDrivingLicenseParams.carCategory,
                                submitDrivingLicenseParams.plateRegistDate,
                                submitDrivingLicenseParams.frontImageUrl,
                                submitDrivingLicenseParams.backImageUrl,
                                submitDrivingLicenseParams.carHeadImageUrl);
                    }
                };
                break;
            case EXECUTOR_VIEW_DRIVER_LICENSE_FEEDBACK:
                rpcExcutor = new RpcExcutor<AuthDriverCardResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Reads no params; it only fetches data for the manager's cityId and
                        // riderId.
                        return flashApi.authFailDriverCard(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_GET_WORKING_AREA:
                rpcExcutor = new RpcExcutor<WorkingAreaResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // riderId comes before cityId for getWorkingArea.
                        return flashApi.getWorkingArea(riderId, cityId);
                    }
                };
                break;
            case EXECUTOR_GET_ALIPAY_URL:
                rpcExcutor = new RpcExcutor<AlipayBindResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Reads no params; the ids go in cityId, riderId order.
                        return flashApi.getAlipayUrl(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_SET_ALIPAY_USERID:
                rpcExcutor = new RpcExcutor<BindAlipayResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        SetAlipayUserIdParams setAlipayUserIdParams = (SetAlipayUserIdParams) params[0];
                        // alipayUserId and authCode both come from SetAlipayUserIdParams, which
                        // must be non-null.
                        return flashApi.setAlipayOpenId(cityId,riderId,setAlipayUserIdParams.alipayUserId,setAlipayUserIdParams.authCode);
                    }
                };
                break;

            case EXECUTOR_VIEW_ACCOUNT_CHECKING:
                rpcExcutor = new RpcExcutor<AccountCheckList>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Reads no params; it sends only cityId and riderId.
                        return flashApi.getAccountCheckingList(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_VIEW_DRIVING_LICENSE_FEEDBACK:
                rpcExcutor = new RpcExcutor<AuthCarCardResult>(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // Reads no params; it calls authFailCarCard1 with cityId then riderId.
                        return flashApi.authFailCarCard1(cityId,riderId);
                    }
                };
                break;
            case EXECUTOR_GET_RECEIVING_QUALIFICATION:
                // Built as a raw RpcExcutor with no result type argument, so the result type is
                // not checked at compile time for this or the next three cases.
                rpcExcutor = new RpcExcutor(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        return flashApi.getReceivingQualification(cityId, riderId);
                    }
                };
                break;
            case EXECUTOR_SET_RECEIVING_QUALIFICATION:
                rpcExcutor = new RpcExcutor(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // qualificationId and open are forwarded as given from
                        // SetReceivingQualificationParams.
                        SetReceivingQualificationParams receivingQualificationParams = (SetReceivingQualificationParams) params[0];
                        return flashApi.setReceivingQualification(cityId, riderId, receivingQualificationParams.qualificationId,
                                receivingQualificationParams.open);
                    }
                };
                break;
            case EXECUTOR_GET_FACE_SDK_TOKEN:
                rpcExcutor = new RpcExcutor(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // params[0] must be a GetFaceSdkTokenParams, and only its type field is
                        // sent, through rpcApi, with riderId first.
                        GetFaceSdkTokenParams setAlipayUserIdParams = (GetFaceSdkTokenParams) params[0];
                        return rpcApi.getFaceSdkToken(riderId, cityId, setAlipayUserIdParams.type);
                    }
                };
                break;
            case EXECUTOR_GET_VERIFY_FACE_STATUS:
                rpcExcutor = new RpcExcutor(attachActivity, 0){
                    @Override
                    public Call excute(Object... params) {
                        // params[0] must be a ChangeEquipmentInfo, and its values are read through
                        // getters rather than fields.
                        ChangeEquipmentInfo setAlipayUserIdParams = (ChangeEquipmentInfo) params[0];
                        // Unlike the other cases, the ids here come from
                        // DwdRiderApplication.getInstance() at call time, not from the manager's
                        // riderId and cityId. The two sources can differ if they fall out of step.
                        return rpcApi.getVerifyFaceStatus(DwdRiderApplication.getInstance().getRiderId(),
                                DwdRiderApplication.getInstance().getCityId(), setAlipayUserIdParams.getFaceToken(),
                                setAlipayUserIdParams.getTicketId(), setAlipayUserIdParams.getRiderName(),
                                setAlipayUserIdParams.getIdCard(), setAlipayUserIdParams.getType(),
                                setAlipayUserIdParams.getParams(), setAlipayUserIdParams.getStartTime(),
                                setAlipayUserIdParams.getCode(), setAlipayUserIdParams.getFaceStatus());
                    }
                };
                break;
        }
        // Null for unknown ids. Nothing is started here: the caller runs the returned executor.
        return rpcExcutor;
    }
}
