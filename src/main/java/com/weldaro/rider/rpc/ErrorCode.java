/*
 * Holds the string and integer codes that server replies carry, as public static final constants
 * with no behaviour, so callers compare a reply's code against them. The four string codes and the
 * many int codes form separate sets that cannot be compared with one another. RpcExcutor, for
 * example, switches on the int SESSION_ID_EXPIRED. Every value is a compile-time constant, so the
 * compiler copies it into each class that uses it, and a changed number reaches a caller only when
 * that caller is rebuilt too. Values are not unique across names.
 */
package com.weldaro.rider.rpc;

/**
 * Groups follow features, not numeric order, so search by value before adding a code to avoid
 * reusing a number already taken elsewhere in the class.
 */
public class ErrorCode {

	/**
	 * These four codes are strings, so a caller must match them with equals against the reply text
	 * rather than with ==, and they never equal any of the int codes below.
	 */
	public static final String ERROR_CODE_DEVICE_CONFIRM_FAIL = "CCP000007";

	public static final String ERROR_CODE_AUTH_REJECT = "CCP000004";
	
	public static final String ERROR_CODE_AUTH_TIMES_LIMIT = "CCP000003";

	public static final String ERROR_CODE_TO_HOME = "CCP000013";
	
	// 用户不存在
	public static final int USER_NOT_EXIST = 10000;

	// 弹窗-认证提交提示
	public static final int OPEN_QUALIFICATION_DIALOG = 10002;
	// 弹窗-骑手签署平台协议-获取新增资质
	public static final int OBTAIN_QUALIFICATION_DIALOG = 10003;
	// 骑手-开工显示人脸识别页面
	public static final int START_WORK_FACE_DETECTION = 10004;
	// 骑手-开工显示超时禁用页面
	public static final int START_WORK_OVER_TIME_AND_FORBIDDEN = 10005;
	// 骑手-开工上报
	public static final int START_WORK_REPORT = 10006;
	// 骑手-人脸识别无响应
	public static final int FACE_AUTH_NO_RESPONSE = 10007;
	// 骑手-再次人脸识别失败
	public static final int FACE_AUTH_FAILED_AGAIN = 10008;
	// 骑手-更换设备
	public static final int CHANGE_EQUIPMENT = 10012;
	// 骑手-订单未完成，不能下班
	public static final int LOGOUT_ORDER_NOT_FINISH = 10013;
	// 骑手-报备更换设备
	public static final int REPORT_CHANGE_EQUIPMENT = 10014;

	/**
	 * The six login and self-check codes run consecutively from 10018 to 10023 and carry no
	 * comments of their own.
	 */
	public static final int LOGIN_CHECK_SESSION_TIMEOUT = 10018;
	public static final int LOGIN_CHECK_MOBILE_ERROR = 10019;
	public static final int LOGIN_CHECK_SESSION_ERROR = 10020;
	public static final int MULTI_POINT_LOGIN_EXCEED = 10021;
	public static final int SELF_CHECK_MANUAL_AUTH = 10022;
	public static final int SELF_CHECK_SDK_REAUTH = 10023;

	/**
	 * 10011 is also the value of ACCOUNT_BOUND_ERROR_CODE, so a reply carrying 10011 matches both
	 * names, and one switch can list only one of them as a case label.
	 */
	public static final int SHOW_THIEF_DIALOG = 10011;
	//  yt 骑手没有查询到人脸识别返回信息
	public static final int THIEF_DETECTION_RESULT_REQUIRED = 10010;

	public static final int WEEX_DIALOG = 20008;

	//骑手未录入系统
	public static final int COURIER_NOT_REGISTERED = 9305;

	//保证金不够
	public static final int COLLATERAL_MONEY_NOT_ENOUGH = 9306;

    //取单bo结构不合法导致的异常
    public static final int ROB_ORDER_EXCEPTION_OTHER_REASONS_INCONFORMITY = 9301;

    //取单该订单已失效
    public static final int ROB_ORDER_OVERTIME = 9303;

    //取单时订单不支持当前状态
    public static final int ORDER_NOT_GOING = 9304;

	//小时单从系统拨打电话后仍无法联系
	public static final int  UNABLE_CONTACT_AFTER_SYSTEM_CALL = 9310;
	
	/**
	 * 9000 to 9005 are spread over this block and the distance group below, and declaration order
	 * says nothing about value.
	 */
	public static final int CITY_NOT_OPEN = 9001;
	public static final int LOCATION_REGISTER_DIFFER = 9000;
	public static final int ACCOUNT_DISABLE = 9002;
	public static final int NOT_START_WORK_ERROR_CODE = 9018;
	/**
	 * Same value as SHOW_THIEF_DIALOG above, so the two cannot be told apart by the number alone.
	 */
	public static final int ACCOUNT_BOUND_ERROR_CODE = 10011;
	public static final int ERROR_HEALTH_AUTHING = 9111;

	//非法请求
	public static final int ILLEGAL_REQUEST = 7000;

	//开工提示:资质未全部提交成功，暂无法开工
	public static final int OPEN_QUALIFICATION = 12001;
	//开工提示：先把未完成订单送完再开工
	public static final int LEAK_ORDER_QUALIFICATION = 12000;

	//距离太远
	public static final int DISTANCE_FAR = 9003;
	public static final int FORBIDDEN_BLOCK = 9005;
	/**
	 * Declared after FORBIDDEN_BLOCK although 9004 is lower than 9005; only the values matter to
	 * callers.
	 */
	public static final int LOGIN_AGAIN = 9004;
	//业务域编码与当前城市不一致
	public static final int SPANNED_CITY = 9009;
	public static final int SPANNED_CITY_RIDER = 9010;
	//二维码校验失败
	public static final int QR_CODE_CHECKED_FAIL = 9011;
	//二维码已使用(一次性二维码已经被其他骑手使用过)
	public static final int QR_CODE_REPEATED = 9012;
	//用户未支付
	public static final int CUSTOMER_NOT_PAID = 9013;
	//提交订单变更申请接口失败返回的错误码
	public static final int APPLY_UNBUNDING_ERROR = 9014;
	//余额不足导致提现失败
	public static final int INSUFFICIENT_BALANCE = 9015;
	//取消时间超过免费取消时间,返回以下错误码
	public static final int EXCEED_FREE_CANCEL_DURATION = 9019;
	//由于该订单已经被其他人抢走，取单不成功状态码
	public static final int ORDER_HAVE_ROBED_BY_OTHERS = 9020;
	//存在未离站子单，此时骑手不能下班
	public static final int CAN_NOT_COME_OFF_WORK_WITH_NOT_LEAVE_ORDER = 9021;
	//骑手有账单检查未通过,不能开工
	public static final int startWorkErrorByBillArrears = 9022;



	//提现失败
	public static final int TAKE_OUT_MONEY_ERROR = 9400;
	//保证金金额不足
	public static final int RECHARGE_DEPOSIT_MONEY_NOT_ENOUGH_ERROR = 9401;
	//订单已取消
	public static final int ORDER_CANCELED = 9402;
	//订单不在组内
	public static final int ORDER_NOT_EXIST_IN_GROUP = 9403;
	//YT账号
	public static final int YT_ACCOUNT_NOT_EXIST = 20004;
	public static final int YT_ACCOUNT_DISABLED = 20005;



	//使用健康证开工必备错误
	public static final int GO_TO_SEE = 9101;//'去查看',
	public static final int I_GOT_IT = 9100;//'确认'，
	public static final int ERROR_NO_HEALTH = 9110;


	public static final int FIND_FORMER_NUMBER = 11000;


	//人脸识别接口错误码
	public static final int IDENTITY_AGE_WARNING = 9601;//身份证年龄校验接口
	/**
	 * BEYOND_DISTANCE_WORKING_AREA and ALIYUN_DETECTION_ING on the next line both equal 9602, so
	 * code that receives 9602 cannot tell them apart, and a switch can hold only one of them as a
	 * case.
	 */
	public static final int BEYOND_DISTANCE_WORKING_AREA = 9602;//超出工作区域，无法开工
	public static final int ALIYUN_DETECTION_ING = 9602;//faceId详情数据还没返回，人脸识别中
	public static final int ALIYUN_DETECTION_FAIL = 9603;// 阿里查询结果为识别失败
	public static final int ALIYUN_DETECTION_LIMIT = 9604;
	public static final int ALIYUN_DETECTION_FAIL_TO_MANUAL = 9605;//要走到人脸识别人审页面，告诉用户

	//需要图片验证码
	public static final int NEED_PIC_VERIFY_CODE = 9120;
	//验证码错误（请重新输入）
	public static final int PIC_VERIFY_CODE_ERROR = 9121;
	/**
	 * 9505 to 9508 here and the FacePP codes 9500 to 9504 below together fill 9500 through 9508
	 * with no overlap.
	 */
	public static final int VERIFY_SERVE_ERROR = 9505;//'请重试'，
	public static final int ORDER_OVER_TIME_TIP = 9506;//订单已经无人接收(超时)，
	public static final int HEMA_ORDER_CANCEL_YET = 9507;//订单已經取消，
	// 健康证编号输入错误
	public static final int HEALTH_CARD_NUMBER_ERROR = 9508;

	//FacePP人脸识别
	public static final int FACEPP_WRONG_INFO = 9500; //人脸APP参数信息不正确
	public static final int FACEPP_OVER_TIMES = 9501; //每日同一骑手人脸识别错误过多，当日禁止开工
	public static final int FACEPP_DETECTION_FAIL = 9502; //人脸识别失败
	public static final int FACEPP_VERIFY_OFTEN = 9503; //异常骑手进行重新核验
	public static final int CHANGE_MOBILE_ALREADY_USE = 9504; //手机号已经被其他用户使用，解绑人脸核验过的手机号失败。


	//补海报、补开工状态码
	public static final int STRONG_TIPS_WITH_ONE_BTN = 9007;//强提醒文本:x，底部单按钮 补海报
	public static final int STRONG_TIPS_WITH_TWO_BTN = 9008;//强提醒文本:x，底部双按钮 补开工

	/*-------------------------------以下 快递员相关 开始----------------------------------------*/
	// 入职人脸识别失败跳转状态码
 	public static final int DOWNGRADE_FACE_DETECTION = 9700;
	//跳转同城即时配
	public static final int CNLJ_ORDER_EXCEPTION = 9300;
	/**
	 * CNLJ_ORDER_EXCEPTION and CNLJ_SYSTEM_EXCEPTION take 9300 and 9302, interleaved with the
	 * order-taking codes 9301, 9303 and 9304 declared earlier.
	 */
	public static final int CNLJ_SYSTEM_EXCEPTION = 9302;
	// 保证金无效
	public static final int SECURITY_DEPOSIT_INVALID = 20000;
	// 快递员拉取圆通订单，无结果的状态码
	public static final int EXPRESS_THRID_NO_RESULT = 20001;
	// 快递员拉取圆通订单，校验未通过返显的状态码
	public static final int EXPRESS_THIRD_NOT_SAME = 20002;
	// 快递员招募任务为空
	public static final int RECRUIT_TASK_EMPTY = 20003;
	// 快递员进入三方页面弹窗的状态码
	public static final int EXPRESS_CONFIRM_DIALOG = 20011;

	/**
	 * 3017, 3024 and the 4003 below are the only codes under 7000 in this class.
	 */
	public static final int HEMA_NOT_CHECK_IN = 3017;//签到失败
	public static final int HEMA_CHILD_GOODS_REJECT = 3024;

	public static final int HEMA_CANNOT_CHECK_IN = 4003;//未在仓配范围内，无法完成上门签到
	public static final int EXPRESS_OVER_DISTANCE = 10074;//不在站点范围内，无法完成配送

	/*-------------------------------以上 快递员相关 结束----------------------------------------*/

	public static final int SESSION_ID_EXPIRED = 10027;//sessionid过期
}
