/*
 * Holds the process-wide login state: an in-memory Session mirrored as JSON in secure storage,
 * plus a saved session time and an aligned CP code in shared preferences. initSDK must run first,
 * because storage reads and preference calls use the context it stores. Phone and Alipay logins go
 * through login(), which keeps the running ILogin so its callback and activity can be fetched
 * later; refresh-token, scan and enterprise calls are handed to LoginService. Readers lazily load
 * the session from storage, syncSession writes it back and stamps the time, and logout clears
 * both.
 */
package com.milavan.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.login.api.EnterpriseAccountParam;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.AlipayLogin;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.PhoneLogin;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.service.callback.LoginCallbackWrapper;
import com.milavan.login.support.CNLog;
import com.milavan.login.support.ILogAdapter;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.login.support.SPSupport;
import com.milavan.login.support.SecurityStorage;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TopManager;
import com.ut.device.UTDevice;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class LoginManager {
	public static final String TAG = LoginManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so instance() never returns null and every caller
     * shares the same session cache.
     */
    private static LoginManager _instance = new LoginManager();
    /**
     * Set by login() and cleared by finishLogin(); getLoginCallback and getTriggerActivity return
     * null while it is null.
     */
    private ILogin loginAction = null;
	/**
	 * Cached copy of the stored session; readers reload it from storage whenever it is still null,
	 * so a failed load is retried on the next call.
	 */
	private Session mSession = null;
    /**
     * Set through setTempSession, read through getTempESession and dropped on logout.
     */
    private EnterpriseSession tempSession = null;
    private String deviceID = null;
    private String version = null;

	private Context mContext;
    private LoginService service = null;
    
    private LoginManager() {
		service = new LoginService();
	}

    public static LoginManager instance() {
        return _instance;
    }

    /**
     * Stores the context used by later storage and preference calls, reads the device ID once and
     * hands the HTTP engine to TopManager; call it before any session method.
     */
    public void initSDK(@NonNull Context context, HttpEngine engine, String version, boolean inDaily) {
    	CNLog.d("initSDK called.");
    	mContext = context;
		deviceID = UTDevice.getUtdid(context);
		this.version = version;
		
		TopManager.init(engine);
    }
    
    /**
     * Runs the basic setup first, then installs the log adapter and the secure storage backend
     * that readSession and the persist calls rely on.
     */
    public void initSDK(@NonNull Context context, HttpEngine engine, String version, ILogAdapter logAdapter, @NonNull ISecurityStorage securityStorage, boolean inDaily) {
    	initSDK(context, engine, version, inDaily);

		CNLog.setLogger(logAdapter);
    	
    	SecurityStorage.setSecurityStorage(securityStorage);
    }

    public void loginByPhone(Activity activity, ILogin.LoginCallback loginCallback) {
		CNLog.i("loginByPhone called.");
    	login(new PhoneLogin(activity), loginCallback);
    }
    
    public void loginByAlipay(Activity activity, ILogin.LoginCallback loginCallback) {
		CNLog.i("loginByAlipay called.");
    	login(new AlipayLogin(activity), loginCallback);
    }

	public void loginByRefreshToken(String sessionCode, String refreshToken, ILogin.LoginCallback callback) {
		CNLog.i("loginByRefreshToken called.");
		service.loginByRefreshToken(sessionCode, refreshToken, new LoginCallbackWrapper(callback));
	}

	public void scanAuth(Context context, String scanCode) {
		CNLog.i("scanAuth called.");
		service.doAuth(context, scanCode);
	}
    
    public void loginEnterpriseAccount(Context context, String cpCode, EnterpriseAccountParam param, ILogin.LoginCallback loginCallback) {
		CNLog.i("loginEnterpriseAccount called.");
    	service.loginEnterpriseAccount(context, cpCode, param, new LoginCallbackWrapper(loginCallback));
    }
    
    /**
     * Marks the enterprise account keyed by cpCode as available, writes the whole session back and
     * remembers the code in preferences. Returns false for an empty code, no stored session, an
     * empty account map or an unknown code; for example, with a map holding only "A", "A" returns
     * true and "B" returns false and writes nothing.
     */
    public boolean alignCPCode(String cpCode) {
		CNLog.i("alignCPCode called.");

		boolean ret = false;
		if(TextUtils.isEmpty(cpCode)) {
			CNLog.w("Invalid CP code.");
			return ret;
		}

		if(mSession == null) {
			CNLog.i("Session is null, reading from storage.");
			mSession = readSession();
		}

		if(mSession == null) {
			CNLog.w("No user login.");
			return ret;
		}
		
		Map<String, EnterpriseSession> sessionMap = mSession.getEnterpriseAccounts();
		if (null == sessionMap || sessionMap.size() <= 0) {
			CNLog.e("Invalid session status.");
			return ret;
		}
		
		EnterpriseSession enterpriseSession = sessionMap.get(cpCode);
		if (null != enterpriseSession) {
			enterpriseSession.setAvailableCP(true);
			
			// A persist failure is only printed; the preference is still set and true is still
			// returned.
			try {
				String sessionJsonSrc = JSON.toJSONString(mSession);
				SecurityStorage.persistString(instance().getTriggerActivity(), "login_session_json", sessionJsonSrc);
			} catch (Exception e) {
				e.printStackTrace();
			}

			SPSupport.setAlignCPCode(mContext, cpCode);
			ret = true;
		}

		if(ret) {
			CNLog.i("CP " + cpCode + " is aligned.");
		}

		return ret;
	}

	public String alignedCPCode() {
		CNLog.i("alignedCPCode called.");

		// An empty stored value, as written by logout, is reported as null.
		String aligned = SPSupport.getAlignCPCode(mContext);
		return TextUtils.isEmpty(aligned) ? null : aligned;
	}
	
	/**
	 * The session code is checked only on the path that loads from storage; a cached session goes
	 * straight to the 48-hour age check on the time syncSession saved.
	 */
	public boolean isSessionValid() {
		CNLog.i("isSessionValid method called.");
		if(mSession == null) {
			mSession = readSession();	
			if(mSession == null || mSession.getPrimaryAccount() == null || mSession.getPrimaryAccount().sessionDO == null) {
				return false;
			}

			if(TextUtils.isEmpty(mSession.getPrimaryAccount().sessionDO.session_code)) {
				CNLog.w("No session code found.");
				return false;
			}
		} 

		Date savedDate = SPSupport.getSessionTime(mContext);
		if(savedDate == null) {
			CNLog.w("No session time found.");
			return false;
		}
		
		// Example: saved at 10:00 on one day, the limit becomes 10:00 two days later; a check
		// before that returns true, one at or after it returns false.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(savedDate);
		calendar.add(Calendar.HOUR_OF_DAY, 48);
		if (calendar.getTime().after(new Date())) {
			return true;
		}

		CNLog.w("No session was expired.");
		return false;
	}

    public Session getSession() {
		CNLog.i("getSession is called.");
    	if(mSession == null) {
    		mSession = readSession();
    	}
    	
    	return mSession;
    }

    /**
     * Reads authorization from the primary account's tag1, which must contain "alipay:1"; a
     * missing session, account, user info or empty tag gives false.
     */
    public boolean isAliPayAuthorized() {
		CNLog.i("isAliPayAuthorized is called.");
    	if(mSession == null) {
    		mSession = readSession();
    	}
    	
    	// 是否已经支付宝授权
        if(mSession != null && mSession.getPrimaryAccount() != null && mSession.getPrimaryAccount().userInfoDO != null) {
        	String tag1 = mSession.getPrimaryAccount().userInfoDO.tag1;
        	if(!TextUtils.isEmpty(tag1) && tag1.contains("alipay:1")) {
				CNLog.i("AliPay is Authorized.");
        		return true;
        	}
        }
        
        return false;
    }
    
    /**
     * A null session, or one with no primary account, erases the stored JSON and the session time.
     * Otherwise the aligned CP flag from preferences is copied onto the new session before
     * serializing, so alignment survives a fresh login, and the time is reset to now. The cache is
     * replaced only if nothing throws first.
     */
    public void syncSession(Session session) {
		CNLog.i("syncSession is called.");
		try {
			if(session == null || session.getPrimaryAccount() == null) {
				SecurityStorage.persistString(instance().getTriggerActivity(), "login_session_json", "");
				SPSupport.setSessionTime(mContext, null);
			} else  {
				// 同步查询对齐的CP标志(传当前的session)
				String aligned = SPSupport.getAlignCPCode(mContext);
				if(!TextUtils.isEmpty(aligned)) {
					// 更新对齐后的session
					Map<String, EnterpriseSession> sessionMap = session.getEnterpriseAccounts();
					if (null != sessionMap && sessionMap.size() > 0) {
						EnterpriseSession enterpriseSession = sessionMap.get(aligned);
						if (null != enterpriseSession) {
							enterpriseSession.setAvailableCP(true);
						}
					}
				}

				// 如果登录成功且session有数据，存入本地缓存。
				String sessionJsonSrc = JSON.toJSONString(session);
				SecurityStorage.persistString(instance().getTriggerActivity(), "login_session_json", sessionJsonSrc);
				SPSupport.setSessionTime(mContext, new Date());
			}

			mSession = session;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

    public String getRefreshToken() {
		CNLog.i("getRefreshToken is called.");
    	if(mSession == null) {
    		mSession = readSession();
    	}
    	
    	if(mSession != null && mSession.getPrimaryAccount() != null && mSession.getPrimaryAccount().sessionDO != null) {
    		return mSession.getPrimaryAccount().sessionDO.refresh_token;	
    	}
    	
    	return null;
    }

    public String getSessionCode() {
		CNLog.i("getSessionCode is called.");
    	if(mSession == null) {
    		mSession = readSession();
    	}
    	
    	if(mSession != null && mSession.getPrimaryAccount() != null && mSession.getPrimaryAccount().sessionDO != null) {
    		return mSession.getPrimaryAccount().sessionDO.session_code;
    	}
    	
    	return null;
    }
   
    /**
     * Returns null both for no stored JSON and for a parse failure; callers treat both as logged
     * out.
     */
    private Session readSession() {
		CNLog.i("readSession is called.");
		try {
    		String fromJson = SecurityStorage.getString(mContext, "login_session_json");
            if(TextUtils.isEmpty(fromJson)) {
            	return null;
            } 
            
            Session tmp = JSON.parseObject(fromJson, Session.class); 

            return tmp != null ? tmp : null;
        } catch (Exception e) {
        	CNLog.e("Failed to parse session.");

			e.printStackTrace();
        }

        return null;
	}

	/**
	 * Keeps the action before starting it, so its callback and activity stay reachable through the
	 * getters until finishLogin.
	 */
	private void login(ILogin loginAction, ILogin.LoginCallback callback) {
		CNLog.i("login is called.");
		this.loginAction = loginAction;
        if (loginAction != null) {
        	loginAction.setCallback(new LoginCallbackWrapper(callback));
        	loginAction.login();
        }
    }
    
	/**
	 * Clears the stored and cached session through syncSession, then the temporary enterprise
	 * session and the aligned CP, so alignedCPCode returns null afterwards.
	 */
	public void logout() {
		CNLog.i("logout is called.");
		
		syncSession(null);
		
		// 清理缓存
		tempSession = null;
		SPSupport.setAlignCPCode(mContext, "");
	}

	public void finishLogin() {
        this.loginAction = null;
    }
    
    public String getDeviceID() {
		return deviceID;
	}
    
    public String getVersion() {
    	return version;
    }
    
    public EnterpriseSession getTempESession() {
		return tempSession;
	}
    
    public void setTempSession(EnterpriseSession temp) {
		tempSession = temp;
    }

    public ILogin.LoginCallback getLoginCallback() {
        return loginAction == null ? null : loginAction.getCallback();
    }

    /**
     * Used as the context when persisting the session JSON; null whenever no login action is held.
     */
    public Activity getTriggerActivity() {
        return loginAction == null ? null : loginAction.getActivity();
    }

	public LoginService getLoginService() {
        return service;
    }
}
