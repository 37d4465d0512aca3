/*
 * Static helpers for app packages: flattening a text stream, comparing dotted versions, resolving
 * "*" wildcard versions through the app pool DAO, and reading name, description and extend info
 * from the hpmfile.json entry inside an hpm tar package. Every method catches and logs its own
 * exceptions, falling back to an empty string, 0, or the unchanged input.
 */
package com.alipay.mobile.nebulaappcenter.util;

import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.tar.TarEntry;
import com.alipay.mobile.nebula.util.tar.TarInputStream;
import com.alipay.mobile.nebulaappcenter.dbdao.H5AppPoolDao;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class H5AppGlobal {
	private static String TAG = "H5AppGlobal";
    public static final String APP_PATH = "/nebulaApps/";
    public static final String HPM_FILE_NAME = "hpmfile.json"; //tar包里的配置文件
    
	/**
	 * Joins lines with their separators dropped, so "a\nb" gives "ab"; a read error discards
	 * partial text and yields "". The stream is not closed here.
	 */
	public static String getFromAssets(InputStream inputstream) {
		String content = "";
		String line;
		try {
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
			while ((line = bufferedreader.readLine()) != null) {
				content += line;
			}
		} catch (Exception e) {
			H5Log.e(TAG, e);
			content = "";
		}
		return content;
	}

	/**
	 * 比较版本号
	 */
	public static int compareVersion(String version1, String version2) {
		// Returns 1, -1 or 0 by comparing dot-separated parts as integers, so "1.10" beats "1.9";
		// empty input, any "*", or a non-numeric part all count as equal.
		try {
			if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2) || version1.contains("*") || version2.contains("*"))
				return 0;
			String[] versionArr1 = version1.split("\\.");
			String[] versionArr2 = version2.split("\\.");
			int num1 = 0;
			int num2 = 0;
			// max is the shorter length, so only the shared prefix is compared pair by pair.
			int max = (versionArr1.length > versionArr2.length) ? versionArr2.length : versionArr1.length;
			//依次相互比较，如果不一样就返回值
			for (int i = 0; i < max; i++) {
				num1 = Integer.parseInt(versionArr1[i]);
				num2 = Integer.parseInt(versionArr2[i]);

				if (num1 > num2) {
					return 1;
				} else if (num1 < num2) {
					return -1;
				}
			}
			//如果长度是一样，仍然是相等，则返回相等
			if (versionArr1.length > versionArr2.length) {
				//versionArr2长度不够，看剩余的versionArr1的值是不是都为0，如果都为0，返回相等
				for (int j = max; j < versionArr1.length; j++) {
					// Extra trailing parts decide only when non-zero: "1.2" vs "1.2.0" gives 0,
					// "1.2.1" vs "1.2" gives 1.
					if (Integer.parseInt(versionArr1[j]) > 0) {
						return 1;
					}
				}
				return 0;
			} else if (versionArr1.length < versionArr2.length) {
				//versionArr1长度不够，看剩余的versionArr2的值是不是都为0，如果都为0，返回相等
				for (int k = max; k < versionArr2.length; k++) {
					if (Integer.parseInt(versionArr2[k]) > 0) {
						return -1;
					}
				}
				return 0;
			} else {
				return 0;
			}
		} catch (Exception e) {
			H5Log.e(TAG, e);
			return 0;
		}
	}

	/**
	 * A version containing "*" is replaced by what getMatchHighestAppVersion returns for appId; if
	 * that is empty, the pattern itself is returned, and versions without "*" pass through.
	 */
	public static String checkVersion(String appId, String version) {
		if(!TextUtils.isEmpty(version) && version.contains("*")){
			String value = H5AppPoolDao.getDao().getMatchHighestAppVersion(appId, version);
			if(!TextUtils.isEmpty(value)){
				return value;
			}
		}
		return version;
	}

    /**
     * 从hpm文件中获取config，包括 name description extend_info_jo
     * @param hpmPath hpm文件路径
     */
    public static AppInfo getHPMFileConfig(String hpmPath, AppInfo appInfo){
        // Fills the given appInfo in place and returns the same object; a missing file, no entry
        // named exactly hpmfile.json, or any error returns it as is. getString and getJSONObject
        // throw on absent keys, so a file lacking "description" still leaves name already set.
        TarInputStream tarInputStream = null;
        try{
            H5Log.d(TAG,"path:" + hpmPath);
            File file = new File(hpmPath);
            if(!H5FileUtil.exists(file)){
                H5Log.e(TAG,"getHPMFileConfig path" + hpmPath + " not exist, return");
                return appInfo;
            }
            tarInputStream = new TarInputStream(new BufferedInputStream(new FileInputStream(file)));
            TarEntry tf = null;
            while ((tf = tarInputStream.getNextEntry()) != null){
                if(TextUtils.equals(tf.getName(), HPM_FILE_NAME)){
                    byte[] buf = new byte[2048];
                    int cnt;
                    //直接读取tar包中的hpmfile.json文件，不用再单独去解压
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Bytes are gathered until the tar stream reports -1, then decoded with the
                    // platform default charset.
                    while (((cnt = tarInputStream.read(buf)) != -1)) {
                        baos.write(buf, 0, cnt);
                    }
                    byte[] buff = baos.toByteArray();
                    String content = new String(buff);
                    //host 和 launchParams 一起存储到 extend_info 中
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject != null) {
                        appInfo.name = jsonObject.getString("name");
                        appInfo.app_dsec = jsonObject.getString("description");
                        JSONObject hostObject = jsonObject.getJSONObject("host");
                        JSONObject launchParamsjo = jsonObject.getJSONObject("launchParams");
                        JSONObject extendInfojo = new JSONObject();
                        // extend_info_jo keeps only these two objects, e.g.
                        // {"host":{...},"launchParams":{...}}, stored as a string.
                        extendInfojo.put("host", hostObject);
                        extendInfojo.put("launchParams", launchParamsjo);
                        H5Log.d(TAG, "extend_info_jo" + extendInfojo.toString());
                        appInfo.extend_info_jo = extendInfojo.toString();
                    }
                    return appInfo;
                }
            }
        }catch (Exception e){
            H5Log.e(TAG,e);
        }finally {
            try {
                if(tarInputStream != null){
                    tarInputStream.close();
                }
            }catch (IOException e ){
                H5Log.e(TAG,e);
            }
        }
        return appInfo;
    }
}
