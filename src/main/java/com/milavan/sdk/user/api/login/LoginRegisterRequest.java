/*
 * Describes a POST request whose whole URI is the {url} placeholder, filled from apiUrl. It sends
 * the nested user_info model and target_account_id as parameters. methodName gives the API method
 * name for this call. UserInfoParam copies the company, code, name and login id from a UserInfo,
 * and adds the device user agent and device id read through the CourierSDK application context.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class LoginRegisterRequest extends ApiBaseParam<PersonalLoginResponse> {


	/**
	 * Marked as not a parameter. It replaces {url} in the URI and is read from
	 * CNApis.getHttpsUrl() each time an instance is created.
	 */
	@HttpReplace("url")
	@NonHttpParam
	String apiUrl = CNApis.getHttpsUrl();
	
	@HttpParam("user_info")
	UserInfoParam user_info;

	@HttpParam("target_account_id")
	public String target_account_id;


	/**
	 * Both arguments are stored as given, null included.
	 */
	public LoginRegisterRequest(UserInfoParam user_info, String target_account_id) {
		this.user_info = user_info;
		this.target_account_id = target_account_id;
	}

	@Override
	public String methodName() {
        return "milavan.member.wireless.courier.cpregisterlogin";
	}

	public static class UserInfoParam implements ApiModel{
		private static final long serialVersionUID = -210921429982007695L;

		@HttpParam("user_agent")
		public String user_agent;
		@HttpParam("device_id")
		public String device_id;
		@HttpParam("company")
		public String company;
		@HttpParam("cp_code")
		public String cp_code;
		@HttpParam("name")
		public String name;
		@HttpParam("login_id")
		public String login_id;

		/**
		 * A null userInfo leaves all six fields null. The user agent and device id are filled in
		 * only when userInfo is present, and CourierSDK.instance() must already be set up by then.
		 */
		public UserInfoParam(UserInfo userInfo){
			if (userInfo != null){
				this.user_agent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
				this.device_id = Environment.deviceID(CourierSDK.instance().getApplicationContext());
				this.company = userInfo.getCompany();
				this.cp_code = userInfo.getCpCode();
				this.name = userInfo.getName();
				this.login_id = userInfo.getLoginId();
			}
		}

		@Override
		public String toString() {
			return "UserInfoParam{" +
					"user_agent='" + user_agent + '\'' +
					", login_id='" + login_id + '\'' +
					", company='" + company + '\'' +
					", cp_code='" + cp_code + '\'' +
					", name='" + name + '\'' +
					", device_id='" + device_id + '\'' +
					'}';
		}
	}

	/**
	 * Adds the parent's toString after the closing brace, so any base fields show up after this
	 * class's fields.
	 */
	@Override
	public String toString() {
		return "LoginRegisterRequest{" +
				"apiUrl='" + apiUrl + '\'' +
				", user_info=" + user_info +
				", target_account_id='" + target_account_id + '\'' +
				"} " + super.toString();
	}
}
