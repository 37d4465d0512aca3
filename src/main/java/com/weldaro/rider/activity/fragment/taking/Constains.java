/*
 * Groups the constant codes shared by the taking fragments. These are status numbers for the
 * DFTYPE and SFTYPE groups, remote API names passed to RemoteStrategy, and string keys. The status
 * numbers are compared with values carried by cards; AbnormalFragment sends SFTYPE.ABNORMAL in its
 * request and also filters on it. A change to one of these numbers therefore affects both the
 * request and the local filter.
 */
package com.weldaro.rider.activity.fragment.taking;

public class Constains {

	public static class DFTYPE {
		/**
		 * The codes step by 10, from 10 up to 40; ABNORMAL shares the value 30 with
		 * SFTYPE.ABNORMAL.
		 */
		public static final int WAIT_SEND = 10, SIGNED_BY_OTHER = 20, ABNORMAL = 30,
				SIGNED = 40;
	}

	public static class SFTYPE {
		public static final int WAIT_TAKING = 10, TAKED = 20, ABNORMAL = 30;
	}

	public static class APIS {
		/**
		 * API name strings used as the first argument to RemoteStrategy; for example,
		 * API_TAKING_UNDONELIST backs the abnormal list.
		 */
		public static final String API_TAKING_UNDONELIST = "mtop.milavan.dwd.order.undoneList";
		public static final String API_CHECK_MUTI = "mtop.milavan.dwd.order.queryMultiTask";
		public static final String API_CHECK_ONE = "mtop.milavan.dwd.queryone";
		public static final String API_SYNC = "mtop.milavan.dwd.order.syncUndone";
		public static final String API_LIST_COUNT = "mtop.milavan.dwd.undonecount";
		public static final String API_PERMISSIONS = "mtop.com.dianwoba.taglib.RiderTagProvider.getRiderActiveTagId";
		public static final String API_ANNOUNCE = "mtop.milavan.smsx.announcement.query";

		public static final String API_ASSIST = "mtop.milavan.dwd.copilot.invoke";
		public static final String API_ASSIST_HOME = "mtop.milavan.dwd.copilot.statistics";
		public static final String API_ASSIST_PROMPTS = "mtop.milavan.dwd.copilot.homePage";
	}

	public static class KEY {
		public static final String RAW_LOADING_RESULT = "raw_loading_result";
		public static final String RAW_LOADING_STATUS = "raw_loading_status";
		public static final String RAW_LOGIN_RESULT = "raw_login_result";
		public static final String RAW_LOGIN_STATUS = "raw_login_status";
		public static final String RAW_USER_INFO = "raw_user_info";
		public static final String RAW_ONLINE_LOGIN_TIME = "raw_online_login_time";
	}
	
	/**
	 * Held as the string "1", not a boolean, so callers compare it as text.
	 */
	public static final String supportSwipeBack = "1";
}
