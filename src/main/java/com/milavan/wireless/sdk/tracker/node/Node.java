/*
 * Generic base for tracking records: each node carries a page, a page URL, an id, two on/off flags
 * and a parameter map held by a ParamsHelper. The constructor fills that map in a fixed order:
 * first the caller's params, then whatever the Tracker singleton's global-params provider returns,
 * then a "sys_timestamp" taken at construction. The self-type T lets every chained setter return
 * the concrete subclass, so calls such as new NodeClick(id).setDesc(d).ignoreChain() keep their
 * type. Named setters such as setChainId and setDesc are shortcuts that store values under fixed
 * keys, and their getters read those same keys back.
 */
package com.milavan.wireless.sdk.tracker.node;

import com.milavan.wireless.sdk.tracker.IGlobalParams;
import com.milavan.wireless.sdk.tracker.ParamsHelper;
import com.milavan.wireless.sdk.tracker.Tracker;

import java.util.Map;

/**
 * TrackerNode
 */
public class Node<T extends com.milavan.wireless.sdk.tracker.node.Node> {

    /**
     * Single store for every value added through addParam/addParams, including the "sys_*" and
     * "spm-*" keys written by the named setters; all getParam overloads and getParams read from
     * it.
     */
    private ParamsHelper paramsHelper = new ParamsHelper();

    private String page;
    private String pageUrl;

    private String id;
    /**
     * Both flags start false and only change through ignoreChain/enableChain and
     * ignoreTrack/enableTrack; this class only exposes them through the isIgnore getters and
     * leaves their meaning to whoever consumes the node.
     */
    private boolean ignoreChain = false;
    private boolean ignoreTrack = false;

    public Node(String page, String id, Map<String, String> params) {
        setPage(page);
        setId(id);

        addParams(params);

        // The global provider is looked up once, here in the constructor, so a provider installed
        // after a node is built is never consulted for that node.
        IGlobalParams globalParams = Tracker.getInstance().getGlobalParams();
        if (globalParams != null) {
            addParams(globalParams.getGlobalParams());
        } else {
            addParams(null);
        }
        // 增加时间戳 设置时间戳
        addParam("sys_timestamp", System.currentTimeMillis());
    }

    /**
     * The unchecked cast holds only while each subclass passes itself as T, as NodeBiz extends
     * Node<NodeBiz> does; because of erasure, a mismatched T would fail with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public T setPage(String page) {
        this.page = page;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setId(String id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, int value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, long value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, boolean value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, double value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, float value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, String value) {
        paramsHelper.addParam(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(Map<String, String> params) {
        paramsHelper.addParams(params);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T ignoreChain() {
        ignoreChain = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T ignoreTrack() {
        ignoreTrack = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T enableChain() {
        ignoreChain = false;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T enableTrack() {
        ignoreTrack = false;
        return (T) this;
    }

    /**
     * Writes under "sys_chain_id"; getChainId reads the same key with a null default, so a node
     * that never had it set reports null.
     */
    @SuppressWarnings("unchecked")
    public T setChainId(String chainId) {
        return addParam("sys_chain_id", chainId);
    }

    @SuppressWarnings("unchecked")
    public T setDesc(String desc) {
        return addParam("sys_desc", desc);
    }

    /**
     * The spm keys are hyphenated literals, unlike the underscore "sys_" keys, and
     * getSpmUrl/getSpmCnt repeat them, so renaming a key means changing both the setter and the
     * getter.
     */
    @SuppressWarnings("unchecked")
    public T setSpmUrl(String spmUrl) {
        return addParam("spm-url", spmUrl);
    }

    @SuppressWarnings("unchecked")
    public T setSpmCnt(String spmCnt) {
        return addParam("spm-cnt", spmCnt);
    }

    public String getDesc() {
        return getParam("sys_desc", null);
    }

    public String getChainId() {
        return getParam("sys_chain_id", null);
    }

    public boolean isIgnoreChain() {
        return ignoreChain;
    }

    public boolean isIgnoreTrack() {
        return ignoreTrack;
    }

    public String getPage() {
        return page;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getId() {
        return id;
    }

    public String getSpmUrl() {
        return getParam("spm-url", null);
    }

    public String getSpmCnt() {
        return getParam("spm-cnt", null);
    }

    public Map<String, String> getParams() {
        return paramsHelper.getParams();
    }

    /**
     * Reads the value the constructor stored; it falls back to 0L only when the helper has no
     * entry under "sys_timestamp".
     */
    public long getTimeStamp() {
        return getParam("sys_timestamp", 0L);
    }

    /**
     * Overload choice follows the default's type: getParam("n", 0) resolves to this int version
     * and getParam("n", 0L) to the long one, so the literal chosen as the default decides which
     * conversion ParamsHelper applies.
     */
    public int getParam(String key, int defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    public long getParam(String key, long defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    public boolean getParam(String key, boolean defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    public double getParam(String key, double defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    public float getParam(String key, float defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    public String getParam(String key, String defValue) {
        return paramsHelper.getParam(key, defValue);
    }

    @Override
    public String toString() {
        // pageUrl and both flags are left out of this text.
        return "page=" + page + ",id=" + id + ",param=" + paramsHelper.getParams();
    }
}
