/*
 * Connects the logging SDK to the host app's configuration and services. onSetupLogging installs
 * an encrypt client and registers a config delegate whose callbacks route to the private resolvers
 * using the captured Context. It also sets an HTTP client getter and registers the startup
 * performance controller. Full config lookups choose their source by process: main and lite
 * processes ask ConfigService, and before the framework is finished the main process reads default
 * SharedPreferences instead. Other processes read the multi-process prefs file. Simple lookups use
 * SimpleConfigGetter in the main process, and lookups fall back to defaultValue when a key or
 * source is missing.
 */
package com.alipay.mobile.tianyanadapter.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.http.BaseHttpClient;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager;
import com.alipay.mobile.tianyanadapter.logging.client.EncryptClient;
import com.alipay.mobile.tianyanadapter.logging.performance.LoggingPerformanceController;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingHolder;

import java.util.List;
import java.util.Map;

/**
 * Concentrates all the config resolvers.
 */
public class LoggingReflectedEntry {

	/**
	 * The context passed here is held by the anonymous delegates below and reused for every later
	 * config lookup.
	 */
	public static void onSetupLogging(final Context context) {
		//encrypt log files
		LoggerFactory.getLogContext().setLogEncryptClient(new EncryptClient());
		LoggerFactory.getTraceLogger().info(LoggingReflectedEntry.class.getSimpleName(), "tianyanadapter: onSetupLogging, setLogEncryptClient");

		// Each delegate method maps one-to-one onto a private resolver: full lookup, simple lookup
		// and A/B test ids.
		TianyanLoggingDelegator.putConfigServiceDelegate(new TianyanLoggingDelegator.ConfigServiceDelegate() {
			@Override
			public String getConfigValueByKey(String key, String defaultValue) {
				return LoggingReflectedEntry.resolveConfigValue(context, key, defaultValue);
			}

			@Override
			public String getConfigValueByKeySimply(String key, String defaultValue) {
				return LoggingReflectedEntry.getConfigValueSimply(context, key, defaultValue);
			}

			@Override
			public Map<String, String> getAbTestIdsByKeySimply(List<String> abKeys) {
				return LoggingReflectedEntry.getAbTestIdsSimply(context, abKeys);
			}
		});
		// Every getHttpClient call constructs a new client rather than reusing one.
		TianyanLoggingHolder.getInstance().setLoggingHttpClientGetter(new TianyanLoggingDelegator.LoggingHttpClientGetter() {
			@Override
			public BaseHttpClient getHttpClient() {
				return new AlipayLoggingHttpClient();
			}
		});

		LoggingPerformanceController.getInstance(context).registerStartUpController();
	}

	/**
	 * A lite process takes the service path, but while the framework is unready it gets
	 * defaultValue, because the default-prefs fallback is limited to the main process.
	 */
	private static String resolveConfigValue(Context context, String confKey, String defaultValue) {
		if (LoggerFactory.getProcessInfo().isMainProcess() || LoggerFactory.getProcessInfo().isLiteProcess()) {
			return getConfigFromService(context, confKey, defaultValue);
		} else {
			return getConfigFromSyncPrefs(context, confKey, defaultValue);
		}
	}

	//Read the settings from config service
	private static String getConfigFromService(Context context, String confKey, String defaultValue) {
		String declaredConfKey = null;
		// The key is assigned inside the condition; a null or empty key returns defaultValue
		// before any source is touched.
		if (TextUtils.isEmpty(declaredConfKey = confKey)) {
			LoggerFactory.getTraceLogger().warn(LoggingReflectedEntry.class.getSimpleName(), "getConfigValueByKey, empty key: " + declaredConfKey);
			return defaultValue;
		}
		// Until the framework flag is set, the agent and service lookups below are not attempted.
		if (!LifecycleCallbackManager.isFrameworkFinished) {
			LoggerFactory.getTraceLogger().warn(LoggingReflectedEntry.class.getSimpleName(), "getConfigValueByKey, framework isn't ready: "+declaredConfKey);
			if (LoggerFactory.getProcessInfo().isMainProcess()) {
				return getConfigFromDefaultPrefs(context, declaredConfKey, defaultValue);
			} else {
				return defaultValue;
			}
		}

		LauncherApplicationAgent appAgent = LauncherApplicationAgent.getInstance();
		if (appAgent == null) {
			LoggerFactory.getTraceLogger().error(LoggingReflectedEntry.class.getSimpleName(), "getConfigValueByKey: appAgent is null: "+declaredConfKey);
			return defaultValue;
		}
		MicroApplicationContext microContext = appAgent.getMicroApplicationContext();
		if (microContext == null) {
			LoggerFactory.getTraceLogger().error(LoggingReflectedEntry.class.getSimpleName(), "getConfigValueByKey: microContext is null: "+declaredConfKey);
			return defaultValue;
		}
		// Any missing link in the chain (agent, micro context, service) is logged as an error and
		// yields defaultValue.
		ConfigService configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());
		if (configService == null) {
			LoggerFactory.getTraceLogger().error(LoggingReflectedEntry.class.getSimpleName(), "getConfigValueByKey: configService is null: "+declaredConfKey);
			return defaultValue;
		}
		String value = configService.getConfig(declaredConfKey);
		// Only null means absent; an empty string from the service is returned as is.
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	//Read the settings from DefaultSharedPreferences forcefully when the framework is not ready
	private static String getConfigFromDefaultPrefs(Context context, String declaredConfKey, String defaultValue) {
		String value = null;
		SharedPreferences defaultSP = null;
		try {
			defaultSP = PreferenceManager.getDefaultSharedPreferences(context);
			// getString throws if the stored value is not a String, such as a stored boolean. The
			// catch below then falls through to the boolean read.
			if (defaultSP.contains(declaredConfKey)) {
				return defaultSP.getString(declaredConfKey, defaultValue);
			}
			return defaultValue;
		} catch (Throwable tx) {
			//failed to get String value, trying boolean
		}
		try {
			//value like true/false
			boolean bValue = defaultSP.getBoolean(declaredConfKey, "true".equals(defaultValue) ? true : false);
			value = bValue ? "true" : "false";
		} catch (Throwable tx) {
			//ignore and return
			value = defaultValue;
		}
		return value;
	}

	//Read the settings from SharedPrefs, for particular child processes
	private static String getConfigFromSyncPrefs(Context context, String declaredConfKey, String defaultValue) {
		try {
			// MODE_MULTI_PROCESS lets child processes read values written to this file by another
			// process; any failure returns defaultValue.
			SharedPreferences prefs = context.getSharedPreferences("Monitor_SyncConfigInterProcess", Context.MODE_MULTI_PROCESS);
			return prefs.getString(declaredConfKey, defaultValue);
		} catch (Throwable throwable) {
			return defaultValue;
		}
	}

	private static String getConfigValueSimply(Context context, String key, String defaultValue) {
		if (LoggerFactory.getProcessInfo().isMainProcess()) {
			// SimpleConfigGetter returning null maps to defaultValue in getSimpleConfig.
			return getSimpleConfig(key, defaultValue);
		} else {
			return getConfigFromSyncPrefs(context, key, defaultValue);
		}
	}

	private static String getSimpleConfig(String key, String defaultValue) {
		String value = SimpleConfigGetter.INSTANCE.getConfig(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	private static Map<String, String> getAbTestIdsSimply(Context context, List<String> abKeys) {
		if (LoggerFactory.getProcessInfo().isMainProcess()) {
			return getAbTestIds(abKeys);
		} else {
			return getAbTestIds(abKeys);
		}
	}

	private static Map<String, String> getAbTestIds(List<String> abList) {
		// The A/B id map comes straight from SimpleConfigGetter with no defaulting or copying
		// here.
		return SimpleConfigGetter.INSTANCE.getAbTestIds(abList);
	}

}
