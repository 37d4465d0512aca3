/*
 * Reads a jank-monitor setting from the config center and, only when it is switched on, starts
 * DiagnoseSDK's jank tracking with a reporter that names pages through PageNameManager. init calls
 * getDmopConfig first. JankConfig holds the defaults (off, timeout 500), and they stay in force
 * for any key the config lacks.
 */
package com.weldaro.rider.manager;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.report.JankReportor;
import com.milavan.middleware.report.PageNameGetter;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.weldaro.rider.utils.PageNameManager;

public class JankManager {

	public static void init(Application application) {
		JankConfig jankConfig = getDmopConfig(application);
		// 1 means the jank monitor is switched on
		if (1 != jankConfig.getOpen()) {
			return;
		}
		// Each jank is labelled with the page name that PageNameManager derives from the object
		// the SDK hands over. The last argument is the configured timeout.
		DiagnoseSDK.instance().initJank(application, null, new JankReportor(new PageNameGetter() {
			@Override
			public String getPageName(Object object) {
				return PageNameManager.getPageName(object);
			}
		}), true, false, jankConfig.getTimeout());
	}


	/**
	 * 获取DMOP配置
	 */
	public static JankConfig getDmopConfig(Application application) {
		JankConfig jankConfig = new JankConfig();

		ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(application, "DWD_JANK_CONFIG", "DWD_JANK_CONFIG");
		// The JSON text is carried in the model's page_url field. A missing model or empty text
		// leaves both defaults.
		if (null != configModel && !TextUtils.isEmpty(configModel.getPage_url())) {
			JSONObject jankConfigObj = JSON.parseObject(configModel.getPage_url());
			if (null != jankConfigObj) {
				// Keys are applied one at a time, so a config of only {"open":1} turns monitoring
				// on with the default 500 timeout.
				if (jankConfigObj.containsKey("open")) {
					jankConfig.setOpen(jankConfigObj.getIntValue("open"));
				}
				if (jankConfigObj.containsKey("timeout")) {
					jankConfig.setTimeout(jankConfigObj.getIntValue("timeout"));
				}
			}
		}
		return jankConfig;
	}


	static class JankConfig {
		public int timeout = 500;
		public int open = 0;

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public int getOpen() {
			return open;
		}

		public void setOpen(int open) {
			this.open = open;
		}
	}

}
