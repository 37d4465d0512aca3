/*
 * Mutable holder for one test-run report: device and OS model, framework version, case counts,
 * per-group timing, total run time, platform, and the client and user that started the run. Each
 * field has a plain getter and setter with no validation and no derived values. Counts are
 * therefore stored independently, and nothing here keeps succ_num plus fail_num equal to case_num.
 */
package com.alipay.mobile.nebula.framework.vo;

public class ReportInfo {
    //测试机型
    private String phone_model;
    //操作系统版本
    private String os_version;
    //nebula版本
    private String nebula_version;
    //测试用例运行总数
    private int case_num;
    //每组所消耗的时间
    private String case_group_info;
    //运行总时间
    private long total_time;
    //运行成功的case
    private int succ_num;
    //运行失败的case
    private int fail_num;
    //平台
    private String platform;
    //触发运行的客户端
    private String  clent_version;
    //触发运行的用户
    private  String run_user;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getClent_version() {
        return clent_version;
    }

    public void setClent_version(String clent_version) {
        this.clent_version = clent_version;
    }

    public String getRun_user() {
        return run_user;
    }

    public void setRun_user(String run_user) {
        this.run_user = run_user;
    }

    public int getCase_num() {
        return case_num;
    }

    /**
     * Accepts any int, including zero or negatives, and is not recomputed from the success and
     * failure counts.
     */
    public void setCase_num(int case_num) {
        this.case_num = case_num;
    }

    public long getTotal_time() {
        return total_time;
    }

    /**
     * Stored as given as a long; this class neither computes it nor checks it against the
     * per-group times.
     */
    public void setTotal_time(long total_time) {
        this.total_time = total_time;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getNebula_version() {
        return nebula_version;
    }

    public void setNebula_version(String nebula_version) {
        this.nebula_version = nebula_version;
    }

    public String getCase_group_info() {
        return case_group_info;
    }

    /**
     * Per-group timings are kept as one string, whose format the caller sets; this class never
     * parses or checks it.
     */
    public void setCase_group_info(String case_group_info) {
        this.case_group_info = case_group_info;
    }

    public int getSucc_num() {
        return succ_num;
    }

    public void setSucc_num(int succ_num) {
        this.succ_num = succ_num;
    }

    public int getFail_num() {
        return fail_num;
    }

    /**
     * Independent of case_num and succ_num, so a caller must set all three for a coherent report.
     */
    public void setFail_num(int fail_num) {
        this.fail_num = fail_num;
    }
}
