/*
 * Keeps one process-wide table of translated strings for the current language and answers lookups
 * from it. init builds the cache path, reads the saved language and calls loadConfig. loadConfig
 * parses the cached JSON file for that language, then may ask the server for a file URL, download
 * that file, swap currentConfig and rewrite the cache. switchLanguage runs the same path for a new
 * language, and getString reads only currentConfig.
 */
package com.milavan.one.hybrid.common.international;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.weex.sdk.WeexSDKManager;
import com.milavan.sdk.top.model.TopDataWrap;
import com.litesuits.common.a.a_2;
import com.litesuits.common.io.FileUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import workflow.a.a;
import workflow.c_2;
import workflow.e;
import workflow.k;

public class InternationalizationHelper {

    public static final String TAG = "InternationalizationHelper";

    public static final String CN = "cn";
    public static final String EN = "en";

    public static final String KEY_LANGUAGE_CONFIG = "KEY_LANGUAGE_CONFIG";

    private String language = null;
    private a_2 keeper = null;

    private static InternationalizationHelper _instance = new InternationalizationHelper();

    public static InternationalizationHelper getInstance() {
        return _instance;
    }

    public String configFilepath = null;

    String domain = null;

    private InternationalizationHelper() {
    }

    /**
     * Starts empty rather than null, so getString returns keys unchanged before any config loads;
     * it is replaced whole by assignment, never edited in place.
     */
    HashMap<String, String> currentConfig = new HashMap<>();

    public void init(Context context, String domain){
        a_2 dataKeeper = WeexSDKManager.getInstance().getDataKeeper();
        configFilepath = context.getFilesDir().getPath() + File.separator   + "common" +  File.separator   + "language_config";

        this.keeper = dataKeeper;

        // The language saved under KEY_LANGUAGE_CONFIG is looked up with CN as the second
        // argument; switchLanguage writes the same key.
        this.language = dataKeeper.get(KEY_LANGUAGE_CONFIG, CN);
        this.domain = domain;

        loadConfig(this.language, true);
    }

    private void loadConfigFromServer(){
        if(WeexSDKManager.getInstance().getTopHttpEngin()==null){
            CNLog.w("http engin is null! so load intl stop!");
            return;
        }
        k.a().d(
                new InternationalizationRequest(domain).startAction()
        ).g(new a<TopDataWrap<InternationalizationRequest.ResponseData>, InternationalizationRequest.ResponseData>() {
            @Override
            public InternationalizationRequest.ResponseData call(TopDataWrap<InternationalizationRequest.ResponseData> wrap) {
                // Only a reply carrying a non-empty file_url leads to a download; the config
                // itself comes from that URL, not from the API reply.
                if(wrap != null && wrap.data != null && !TextUtils.isEmpty(wrap.data.file_url)){
                    String url = wrap.data.file_url;

                    OkHttpClient client = new OkHttpClient();

                    Request.Builder builder = new Request.Builder().url(url);
                    Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp2Instrumentation.build(builder);
                    Call call = null;
                    if (!(client instanceof OkHttpClient)) {
                        call = client.newCall(request);
                    } else {
                        call = OkHttp2Instrumentation.newCall(client, request);
                    }

                    try {
                        // execute blocks until the download finishes; a failed status returns null
                        // without touching currentConfig or the cache file.
                        Response response = call.execute();
                        if(response==null||!response.isSuccessful()){
                            if(response!=null&&response.body()!=null){
                                response.body().close();
                            }
                            return null;
                        }
                        //has result!
                        String resultJsonStr = response.body().string();
                        handleServerResult(resultJsonStr);
                    }catch (Exception e){
                        CNLog.e(TAG, "load language config from server error!");
                        return null;
                    }
                    return wrap.data;
                }
                return null;
            }
        }).a(new e() {
            @Override
            public void onError(Throwable throwable) {
            }
        }).a(new c_2() {
            @Override
            public boolean cancel() {
                return false;
            }
        }).h();
    }



    private void handleServerResult(String resultJsonStr){
        // The in-memory table is swapped before the write, so a failed save still leaves the new
        // strings in use; a reply lacking the current language sets currentConfig to null, which
        // getString treats as no translations.
        currentConfig = origin2Config(resultJsonStr,language);
        try {
            File configFile = new File(configFilepath);
            FileUtils.a(configFile,(CharSequence) resultJsonStr);
        } catch (IOException e) {
            CNLog.e("save language config error!");
        }
    }

    /**
     * Any exception while reading or parsing is logged and gives null, which loadConfig treats as
     * no cache.
     */
    private HashMap<String,String> loadConfigFromLocal(String language){
        HashMap<String,String> result = null;
        try{
            String json = FileUtils.g(new File(configFilepath));
            JSON.parseObject(json);
            result = origin2Config(json,language);
        } catch(Exception e){
            CNLog.e(TAG, "read file exception!");
        }
        return result;
    }

    private void loadConfig(String language, boolean isFirstLoad){

        HashMap<String,String> localConfig = loadConfigFromLocal(language);
        if(localConfig!=null){
            currentConfig = localConfig;
        }


        // A first load always refreshes from the server even on a cache hit; later loads do so
        // only when the cache had nothing for this language. A null cache result leaves
        // currentConfig unchanged, for example still holding the previous language's strings.
        if(isFirstLoad||(localConfig==null||localConfig.size()<=0)){
            loadConfigFromServer();
        }
    }

    /**
     * Expects an object keyed by language code: with language "en" and
     * {"en":{"ok":"OK"},"cn":{...}} the result is {ok=OK}. Empty input or a missing language key
     * gives null, not an empty map.
     */
    private HashMap<String,String> origin2Config(String originJson,String language){
        HashMap<String,String> result = null;
        if(!TextUtils.isEmpty(originJson)){
            JSONObject originJsonObject = JSON.parseObject(originJson);
            if(originJsonObject!=null){
                if(originJsonObject.containsKey(language)){
                    JSONObject languageJsonobject = originJsonObject.getJSONObject(language);
                    if(languageJsonobject!=null){
                        result = new HashMap<String, String>();
                        for(String key :languageJsonobject.keySet()){
                            result.put(key,languageJsonobject.getString(key));
                        }
                    }
                }
            }
        }
        return result;
    }

    public void switchLanguage(String language){
        if(keeper!=null){
            // The choice is persisted only after init has set keeper; the in-memory switch and
            // reload happen either way.
            keeper.put(KEY_LANGUAGE_CONFIG,language);
        }
        this.language = language;
        loadConfig(language,false);
    }

    public String getString(String key){
        // Falls back to the key itself: with currentConfig {title=Home}, "title" gives "Home",
        // while "menu", or a key mapped to an empty string, gives the key back.
        String res = key;
        try{
            if(currentConfig!=null){
               if(currentConfig.containsKey(res)){
                   String typeName = currentConfig.get(res);
                   if(!TextUtils.isEmpty(typeName)){
                       res = typeName;
                   }
               }
            }
        }catch (Exception e){
            CNLog.e(TAG,"getStringAsync error:"+language);
        }
        return res;
    }
}
