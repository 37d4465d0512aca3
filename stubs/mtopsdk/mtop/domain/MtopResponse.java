// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.MtopResponse): what the gateway answered (filled by the request handler).
package mtopsdk.mtop.domain;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.MtopStatistics;
import org.json.JSONObject;

public class MtopResponse implements java.io.Serializable {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
    public String getFullKey() { return api + "$" + v; }
    public String getRetCode() { return retCode; }
    public void setRetCode(String retCode) { this.retCode = retCode; }
    public String getRetMsg() { return retMsg; }
    public void setRetMsg(String retMsg) { this.retMsg = retMsg; }
    public byte[] getBytedata() { return bytedata; }
    public void setBytedata(byte[] bytedata) { this.bytedata = bytedata; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public Map<String, List<String>> getHeaderFields() { return headerFields; }
    public void setHeaderFields(Map<String, List<String>> headerFields) { this.headerFields = headerFields; }
    public MtopStatistics getMtopStat() { return mtopStat; }
    public void setMtopStat(MtopStatistics mtopStat) { this.mtopStat = mtopStat; }

    /** The "data" object of the body the handler gave, or null. */
    public JSONObject getDataJsonObject() {
        if (bytedata == null) return null;
        try {
            return new JSONObject(new String(bytedata, "UTF-8")).optJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isApiSuccess() { return SUCCESS.equals(retCode); }
    public boolean isSessionInvalid() { return SESSION_EXPIRED.equals(retCode) || "FAIL_SYS_SESSION_INVALID".equals(retCode); }
    public boolean isSystemError() { return retCode != null && retCode.startsWith("FAIL_SYS_"); }
    public boolean isNetworkError() { return NETWORK_ERROR.equals(retCode) || responseCode < 0; }
    public boolean isExpiredRequest() { return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode); }
    public boolean is41XResult() { return responseCode >= 410 && responseCode <= 419; }
    public boolean isApiLockedResult() { return responseCode == 420 || "FAIL_SYS_API_LOCKED".equals(retCode); }
    public boolean isMtopSdkError() { return retCode != null && retCode.startsWith("ANDROID_SYS"); }
}
