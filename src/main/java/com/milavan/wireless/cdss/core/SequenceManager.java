/*
 * Keeps per-topic sync bookkeeping in one private SharedPreferences file. Each topic's local
 * sequence, remote sequence and schema version are stored as fastjson under the topic name itself,
 * next to JSON-array lists of topics kept per user and for no-login use. Callers ask which topics
 * need an initial load or an incremental or forced sync, record the server's sequence and then the
 * applied one, and check completion by comparing the two. Everything goes through a lazily built
 * singleton, and the static mutators lock on the class. If no app context exists when the
 * singleton is first built, reads return empty values and writes are dropped for the life of the
 * process.
 */
package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class SequenceManager {

    /**
     * Sequence reported for a topic with no stored local sequence; also written as the local
     * sequence when the server reports remote sequence 0.
     */
    public static final String SEQUENCE_EMTPT_TOPIC = "0";

    private static final String TAG = SequenceManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SequenceManager instance = null;

    private static final String SHARED_PRE_NAME = "milavan_cdss.pre";
    private SharedPreferences mSharedPre = null;

    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_ALL_TOPICS = "allTopics";
    public static final String KEY_NO_LOGIN_TOPICS = "noLoginTopics";

    /**
     * Opens the preferences only if the app context is already set; otherwise mSharedPre stays
     * null on the cached instance for good.
     */
    private SequenceManager() {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SequenceManager getInstance() {
        if (instance == null) {
            synchronized (SequenceManager.class) {
                if (instance == null) {
                    instance = new SequenceManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void saveAppVersion(String value) {
        getInstance().saveSharedPre(KEY_APP_VERSION, value);
    }

    public static synchronized String getAppVersion() {
        return getInstance().getSharedPre(KEY_APP_VERSION);
    }

    /**
     * Appends to the list of the current user, under a key such as allTopics_42 for user id 42, so
     * each user keeps a separate list; an empty user id is only logged and the key is still built.
     */
    public static synchronized void saveAllTopics(String... topics) {
        String key = createNeedLoginTopicKey();
        saveTopics(key, topics);
    }

    public static synchronized void registerNoLoginTopics(String... topics) {
        saveTopics(KEY_NO_LOGIN_TOPICS, topics);
    }

    public static synchronized List<String> getAllNoLoginTopics() {
        return getTopics(KEY_NO_LOGIN_TOPICS);
    }

    /**
     * Without a user id this returns an immutable empty list; otherwise it returns a fresh mutable
     * list parsed from storage.
     */
    public static synchronized List<String> getAllTopics() {
        if(TextUtils.isEmpty(CDSSContext.userId)) {
            return Collections.emptyList();
        }

        String key = createNeedLoginTopicKey();
        return getTopics(key);
    }

    private static String createNeedLoginTopicKey() {
        StringBuffer sb = new StringBuffer(KEY_ALL_TOPICS);
        sb.append("_");
        if(TextUtils.isEmpty(CDSSContext.userId)) {
            CDSSLogger.w("ERROR", "CDSSContext.userId is null");
        }
        sb.append(CDSSContext.userId);
        return sb.toString();
    }

    /**
     * Rewrites the whole array without the given names; names not in the list are ignored, and a
     * failure while building or writing is swallowed so nothing is saved.
     */
    public static synchronized void removeFromAllTopics(String... topics) {
        List<String> allTopics = getAllTopics();

        for (String topic : topics) {
            allTopics.remove(topic);
        }

        try {
            JSONArray topicsJson = new JSONArray();
            for (String allTopic : allTopics) {
                topicsJson.put(allTopic);
            }
            getInstance().saveSharedPre(createNeedLoginTopicKey(), topicsJson.toString());
        } catch (Exception e) {

        }
    }

    /**
     * A missing or unparsable value ends in the catch, so both paths return a new mutable list
     * that callers may modify.
     */
    private static synchronized List<String> getTopics(String key) {
        try {
            String allTopicStr = getInstance().getSharedPre(key);
            List<String> topics = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(allTopicStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                topics.add(jsonArray.getString(i));
            }
            return topics;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Keeps the stored order and appends only names not already stored: stored [a,b] plus (b,c)
     * becomes [a,b,c]. A null or empty argument leaves storage untouched.
     */
    private static synchronized void saveTopics(String key, String... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }

        try {
            List<String> topicList = getTopics(key);
            JSONArray topicArray = new JSONArray();

            for (String topic : topicList) {
                topicArray.put(topic);
            }

            for (String topic : topics) {
                if (!topicList.contains(topic)) {
                    topicArray.put(topic);
                }
            }
            getInstance().saveSharedPre(key, topicArray.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Returns, in argument order, the topics with no stored model or whose model needs
     * re-initialising; a topic whose check throws is left out.
     */
    public static String[] getInitTopic(String... topics) {
        if (topics == null || topics.length == 0) {
            return new String[0];
        }

        List<String> initTopics = new ArrayList<>();
        for (int i = 0; i < topics.length; i++) {
            try {
                TopicModel topic = getTopic(topics[i]);
                if (topic == null) {
                    initTopics.add(topics[i]);
                } else {
                    if (isNeedInit(topics[i], topic)) {
                        initTopics.add(topics[i]);
                    }
                }
            } catch (Exception e) {

            }
        }
        return initTopics.toArray(new String[]{});
    }

    /**
     * True when no local sequence was stored, or when TopicUtil.versionCompare gives a positive
     * result for the currently required version against the stored one; a model without a version
     * is compared as 1.0.
     */
    private static boolean isNeedInit(String topic, TopicModel topicModel) {
        String sequence = topicModel.localSequence;
        String version = topicModel.version;
        version = TextUtils.isEmpty(version) ? "1.0" : version;

        String reqVersion = CDSSContext.getInitReqVersionByTopic(topic);
        return TextUtils.isEmpty(sequence) || (TopicUtil.versionCompare(reqVersion, version) > 0);
    }

    /**
     * Only topics with a stored model and a known remote sequence are considered. An empty local
     * sequence sends 0, and local 5 against remote 9 sends 5. Local 9 against remote 9 is skipped.
     * Sequences are parsed as long with no catch, so a non-numeric value throws to the caller.
     */
    public static List<SyncTopic> getSyncTopicSequence(String... topics) {
        if (topics == null || topics.length == 0) {
            return new ArrayList<SyncTopic>(0);
        }

        List<SyncTopic> syncTopics = new ArrayList<SyncTopic>();
        for (int i = 0; i < topics.length; i++) {
            TopicModel topicModel = getTopic(topics[i]);

            if (topicModel == null) {
                // 本地未保存该topic在表示从未集成过
                continue;
            }

            SyncTopic syncTopic = new SyncTopic();
            syncTopic.topic = topicModel.topic;
            syncTopic.version = topicModel.version;

            if (!TextUtils.isEmpty(topicModel.remoteSequence)) {
                if (TextUtils.isEmpty(topicModel.localSequence)) {
                    syncTopic.sequence = SEQUENCE_EMTPT_TOPIC;
                } else if (Long.parseLong(topicModel.localSequence) - Long.parseLong(topicModel.remoteSequence) < 0) {
                    syncTopic.sequence = topicModel.localSequence;
                } else {
                    continue;
                }
                syncTopics.add(syncTopic);
            }
        }

        return syncTopics;
    }

    /**
     * Includes every requested topic whatever its remote sequence, sending the stored local
     * sequence or 0; the version field is left unset.
     */
    public static List<SyncTopic> getForceSyncTopicSequence(String... topics) {
        if (topics == null || topics.length == 0) {
            return new ArrayList<SyncTopic>(0);
        }

        List<SyncTopic> syncTopics = new ArrayList<>();
        for (int i = 0; i < topics.length; i++) {
            try {
                SyncTopic syncTopic = new SyncTopic();
                syncTopic.topic = topics[i];

                getInstance().getSharedPre(topics[i]);
                TopicModel tp = getTopic(topics[i]);
                if (tp != null) {
                    if (!TextUtils.isEmpty(tp.localSequence)) {
                        syncTopic.sequence = tp.localSequence;
                    } else {
                        syncTopic.sequence = SEQUENCE_EMTPT_TOPIC;
                    }
                } else {
                    syncTopic.sequence = SEQUENCE_EMTPT_TOPIC;
                }
                syncTopics.add(syncTopic);
            } catch (Exception e) {

            }
        }
        return syncTopics;
    }

    /**
     * Creates a model if needed and stamps the currently required version. Remote 0 also sets
     * local to 0, so isDataSyncFinish then reports true and getSyncTopicSequence skips the topic,
     * since 0 minus 0 is not negative.
     */
    public static synchronized void saveRemoteTopicSequence(List<SyncTopic> syncTopics) {
        if (syncTopics == null || syncTopics.size() == 0) {
            return;
        }

        for (int i = 0; i < syncTopics.size(); i++) {
            SyncTopic syncTopic = syncTopics.get(i);
            TopicModel topicModel = getTopic(syncTopic.topic);

            if(topicModel == null){
                topicModel = new TopicModel();
            }

            topicModel.topic = syncTopic.topic;
            topicModel.version = CDSSContext.getInitReqVersionByTopic(syncTopic.topic);
            topicModel.remoteSequence = syncTopic.sequence;
            if ("0".equals(syncTopic.sequence)) {
                topicModel.localSequence =  "0";
            }
            saveTopic(topicModel);
        }
    }

    /**
     * Also stamps the currently required version, so a later getInitTopic compares the required
     * version against it.
     */
    public static synchronized void saveLocalTopicSequence(SyncTopic syncTopic) {
        if(syncTopic == null){
            return;
        }

        TopicModel topicModel = getTopic(syncTopic.topic);

        if(topicModel == null){
            topicModel = new TopicModel();
        }

        topicModel.topic = syncTopic.topic;
        topicModel.version = CDSSContext.getInitReqVersionByTopic(syncTopic.topic);
        topicModel.localSequence = syncTopic.sequence;
        saveTopic(topicModel);
    }

    /**
     * The topic name is the preference key, so topic models share one namespace with appVersion,
     * noLoginTopics and the allTopics_ keys.
     */
    private static void saveTopic(TopicModel tp) {
        if (tp == null) {
            CDSSLogger.w(TAG, "save topic, but topic is null");
            return;
        }

        String topicJson = JSON.toJSONString(tp);
        getInstance().saveSharedPre(tp.topic, topicJson);
    }

    /**
     * Returns null when nothing is stored under the name or the JSON does not parse into
     * TopicModel; the parse error is logged.
     */
    public static TopicModel getTopic(String topic) {
        String topicJson = getInstance().getSharedPre(topic);
        TopicModel topicModel = null;

        if (!TextUtils.isEmpty(topicJson)) {
            try {
                topicModel = JSON.parseObject(topicJson, TopicModel.class);
            } catch (Exception e) {
                CDSSLogger.e(TAG, "Parse topic e", e);
                topicModel = null;
            }
        }
        return topicModel;
    }

    /**
     * Clears the schema config manager first, then wipes the whole file, including app version,
     * topic lists and every topic model. Neither happens if the preferences were never opened.
     */
    public static synchronized void clear() {
        SharedPreferences preferences = getInstance().mSharedPre;
        if (preferences == null) {
            CDSSLogger.w("SequenceManager", "SequenceManager.clear fail, mSharedPre is null");
            return;
        }

        SchemaContext.getInstance().schemaConfigManager.clear();

        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Removes only the stored topic models and leaves the topic lists and schema config untouched.
     */
    public static synchronized void clearTopicsMetaData(String... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }

        SharedPreferences preferences = getInstance().mSharedPre;
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        for (String topic : topics) {
            editor.remove(topic);
        }

        editor.apply();
    }

    /**
     * Also drops each topic from the schema config manager. On an exception the names are logged
     * and the preference removals are not applied, though earlier schema removals have already
     * happened.
     */
    public static synchronized void clearTopics(String... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }

        SharedPreferences preferences = getInstance().mSharedPre;
        if (preferences == null) {
            return;
        }

        try {
            SharedPreferences.Editor editor = preferences.edit();
            for (String topic : topics) {
                editor.remove(topic);
                SchemaContext.getInstance().schemaConfigManager.remove(topic);
            }

            editor.apply();
        } catch (Exception e) {
            CDSSLogger.e("SequenceManager", "SequenceManager.clearTopic fail, topics=" + CDSSLogger.asList(topics), e);
        }
    }

    /**
     * Removes the stored models of the current user's topics except those also registered as
     * no-login topics. The topic lists themselves are kept.
     */
    public static synchronized void unbindUser() {
        List<String> allTopics = getAllTopics();
        List<String> allNoLoginTopics = getAllNoLoginTopics();

        allTopics.removeAll(allNoLoginTopics);
        SharedPreferences preferences = getInstance().mSharedPre;

        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        for (String topic : allTopics) {
            editor.remove(topic);
        }
        editor.apply();

        SyncController.clearTopics();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following read already sees the value.
     */
    private void saveSharedPre(String key, String value) {
        if (mSharedPre != null) {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * A missing key and an unopened file both give an empty string, which callers treat as not
     * stored.
     */
    private String getSharedPre(String key) {
        String value = "";
        if (mSharedPre != null) {
            value = mSharedPre.getString(key, "");
        }
        return value;
    }

    private void removeSharedPre(String key) {
        if (mSharedPre != null) {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Finished only when a remote sequence is known and the local sequence equals it as a string,
     * such as 9 and 9. A topic with no stored model counts as unfinished.
     */
    public static boolean isDataSyncFinish(String topic) {
        TopicModel topicModel = SequenceManager.getTopic(topic);
        boolean isDataSyncFinish = false;

        if (topicModel != null) {
            if (!TextUtils.isEmpty(topicModel.remoteSequence) && topicModel.remoteSequence.equals(topicModel.localSequence)) {
                isDataSyncFinish = true;
            } else {
                isDataSyncFinish = false;
            }

            if (isDataSyncFinish) {
                CDSSLogger.i("DATA", "<3.1> Topic {} is sync finish. Sequence is {}",
                        topic, topicModel.localSequence);
            } else {
                CDSSLogger.i("DATA", "<3.1> Topic {} is not sync finish. Remote sequence is {}, local sequence is {}",
                        topic, topicModel.remoteSequence, topicModel.localSequence);
            }
        }

        return isDataSyncFinish;
    }
}
