/*
 * Carries one order's contact data: recipient name and address parts, string coordinates, the
 * display phone and tiny-phone values, call-status codes and flags, and house-number display
 * settings. Every getter returns its field unchanged and every setter stores its argument as
 * given, with no checks or derived values, so the fields are independent of one another. Fields
 * start at Java defaults (null, 0, false), except validCallStatus, which starts at -1.
 */
package com.milavan.foundation.bean;

public class OrderCustomVO {

    /**
     * 可以呼叫的智能联系人状态
     */
    private String allowSmartCallStatus;
    /**
     * 用户拨打电话意图
     */
    private String smartCallUserIntent;

    /**
     * Kept as a plain string; nothing in this class checks its format or ties it to
     * smartCallUserIntent.
     */
    private String smartCallUserIntentTextColor;

    /**
     * A String, separate from the int callSituation field further down; each has its own accessor
     * pair.
     */
    private String smartCallSituation;

    /**
     * 显示的找房术语，比如：1号楼201室
     */
    protected String address;

    /**
     * 打给Ta的手机号（***1234）
     */
    protected String phone;

    /**
     * Separate from phone and from cacheTinyPhone; no method here copies one into another.
     */
    protected String tinyPhone;

    /**
     * 呼叫电话状态 0无可呼叫号码   1有可呼叫号码
     */
    protected int callStatus;

    /**
     * 是否需要提前联系
     */
    protected boolean needCallAhead;

    /**
     * 电话是否隐藏
     */
    protected boolean isHidePhone;

    /**
     * 真访结果描述
     */
    protected String virtualCallResultDesc;

    /**
     * 真访结果code
     */
    protected int virtualCallResultCode;

    /**
     * 收件人姓名
     */
    protected String name;

    /**
     * 收件地址：省
     */
    protected String provName;

    /**
     * 收件地址：市
     */
    protected String cityName;

    /**
     * 收件地址：区
     */
    protected String districtName;

    /**
     * 收件地址area_id
     */
    private long areaId;

    /**
     * 收件地址 经度
     */
    protected String longitude;

    /**
     * 收件地址 纬度
     */
    protected String latitude;

    /**
     * 备注中是否包含敏感词
     */
    private boolean remarkProhibitCall;

    /**
     * 订单电话是否可以呼叫状态
     */
    private int validCallStatus = -1;

    /**
     * 号码状态&提示文案
     */
    private String effectiveMsg;

    /**
     * 是否虚拟号可呼叫
     */
    private boolean canCall;

    /**
     * 虚拟号办理时判断是否降级直访
     */
    private boolean tinyphoneDegrade;

    /**
     * 拨号次序及拨打电话
     */
    private int callSituation;

    /**
     * 缓存虚拟号码
     */
    private String cacheTinyPhone;

    /**
     * 虚拟号码过期时间
     */
    private long tinyphoneYEndTime;

    /**
     * 哪种类型的号码
     */
    private int useTinyphoneStrategy;

    /**
     * 是否显示房号，及楼栋前缀和房号
     */
    protected boolean showHouseNo = false;
    /**
     * houseNoPrefix and houseNo start null and are not cleared when showHouseNo is set false, so
     * callers that build house text must check both the flag and null.
     */
    protected String houseNoPrefix = null;
    protected String houseNo = null;


    /**
     * Returns the string status as stored, or null until set; unlike callStatus and
     * validCallStatus, it is not an int code.
     */
    public String getAllowSmartCallStatus() {
        return allowSmartCallStatus;
    }

    public void setAllowSmartCallStatus(String allowSmartCallStatus) {
        this.allowSmartCallStatus = allowSmartCallStatus;
    }

    public String getSmartCallUserIntent() {
        return smartCallUserIntent;
    }

    public void setSmartCallUserIntent(String smartCallUserIntent) {
        this.smartCallUserIntent = smartCallUserIntent;
    }

    public String getSmartCallUserIntentTextColor() {
        return smartCallUserIntentTextColor;
    }

    public void setSmartCallUserIntentTextColor(String smartCallUserIntentTextColor) {
        this.smartCallUserIntentTextColor = smartCallUserIntentTextColor;
    }

    public String getSmartCallSituation() {
        return smartCallSituation;
    }

    public void setSmartCallSituation(String smartCallSituation) {
        this.smartCallSituation = smartCallSituation;
    }

    /**
     * The only boolean here read with an is prefix; the other flags use get, such as getCanCall
     * and getHidePhone.
     */
    public boolean isShowHouseNo() {
        return showHouseNo;
    }

    public void setShowHouseNo(boolean showHouseNo) {
        this.showHouseNo = showHouseNo;
    }

    public String getHouseNoPrefix() {
        return houseNoPrefix;
    }

    public void setHouseNoPrefix(String houseNoPrefix) {
        this.houseNoPrefix = houseNoPrefix;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    /**
     * Returns the name stored here; IOrder.name() is a separate accessor, and nothing in this
     * class links the two.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTinyPhone() {
        return tinyPhone;
    }

    public void setTinyPhone(String tinyPhone) {
        this.tinyPhone = tinyPhone;
    }

    public boolean getCanCall() {
        return canCall;
    }

    public void setCanCall(boolean canCall) {
        this.canCall = canCall;
    }

    /**
     * Returns 0 until set, which the field note marks as no callable number; 1 means a callable
     * number exists.
     */
    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getVirtualCallResultDesc() {
        return virtualCallResultDesc;
    }

    public void setVirtualCallResultDesc(String virtualCallResultDesc) {
        this.virtualCallResultDesc = virtualCallResultDesc;
    }

    public int getVirtualCallResultCode() {
        return virtualCallResultCode;
    }

    public void setVirtualCallResultCode(int virtualCallResultCode) {
        this.virtualCallResultCode = virtualCallResultCode;
    }

    /**
     * Backed by the field isHidePhone; the setter assigns it without this. because the parameter
     * name hidePhone differs.
     */
    public boolean getHidePhone() {
        return isHidePhone;
    }

    public void setHidePhone(boolean hidePhone) {
        isHidePhone = hidePhone;
    }

    public boolean getNeedCallAhead() {
        return this.needCallAhead;
    }

    public void setNeedCallAhead(boolean callAhead) {
        this.needCallAhead = callAhead;
    }

    /**
     * Returns the display address string as stored; it is not built from provName, cityName or
     * districtName.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Returns 0 until set, since areaId is a primitive long.
     */
    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns the latitude string as stored, or null until set; parse it before numeric use, for
     * example into the first slot of a [latitude, longitude] array like ICard.getLocation returns.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean getRemarkProhibitCall() {
        return this.remarkProhibitCall;
    }

    public void setRemarkProhibitCall(boolean remarkProhibitCall) {
        this.remarkProhibitCall = remarkProhibitCall;
    }


    /**
     * Returns -1 until setValidCallStatus is called, so an unset status reads differently from a
     * stored 0.
     */
    public int getValidCallStatus() {
        return this.validCallStatus;
    }

    public void setValidCallStatus(int validCallStatus) {
        this.validCallStatus = validCallStatus;
    }

    public String getEffectiveMsg() {
        return effectiveMsg;
    }

    public void setEffectiveMsg(String effectiveMsg) {
        this.effectiveMsg = effectiveMsg;
    }

    public boolean getTinyphoneDegrade() {
        return tinyphoneDegrade;
    }

    public void setTinyphoneDegrade(boolean tinyphoneDegrade) {
        this.tinyphoneDegrade = tinyphoneDegrade;
    }

    public int getCallSituation() {
        return callSituation;
    }

    public void setCallSituation(int callSituation) {
        this.callSituation = callSituation;
    }

    /**
     * Reading this does not look at tinyphoneYEndTime, so any expiry check against that end time
     * is left to the caller.
     */
    public String getCacheTinyPhone() {
        return cacheTinyPhone;
    }

    public void setCacheTinyPhone(String cacheTinyPhone) {
        this.cacheTinyPhone = cacheTinyPhone;
    }

    /**
     * Returns 0 until set; nothing here compares it with the current time or clears
     * cacheTinyPhone.
     */
    public long getTinyphoneYEndTime() {
        return tinyphoneYEndTime;
    }

    public void setTinyphoneYEndTime(long tinyphoneYEndTime) {
        this.tinyphoneYEndTime = tinyphoneYEndTime;
    }

    public int getUseTinyphoneStrategy() {
        return useTinyphoneStrategy;
    }

    public void setUseTinyphoneStrategy(int useTinyphoneStrategy) {
        this.useTinyphoneStrategy = useTinyphoneStrategy;
    }

}
