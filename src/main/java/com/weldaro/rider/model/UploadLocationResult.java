package com.weldaro.rider.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Server reply to a location upload. Most int fields are 0/1 switches, as noted beside each. List
 * and object fields stay null when the reply leaves them out, so check them before use.
 */
public class UploadLocationResult {
    public int agingStatus;//0:当前不在服务时段 1:当前在服务时段
    public int permanentStatus;//优秀骑士身份状态 0：无 1：有
    public int isSelf;            // 1为自营单，0为非自营
    public String notSelfText;    //非自营名字
    public int upgradeProtocolNotify; //升级协议通知 1：需要升级 0：不需要
    public ArrayList<SopNotify> sopNotify;
    public String cancelOrderPunishNotify;//取消订单+惩罚金额提示信息（字符串）
    public String latestVersion;//空 表示没有最新
    public String riderTypeChangeNotify;
    public String forbiddenNotify;
    public int updateType; //  0：已为最新版本,1：强制升级，2：提示升级
    public String url;
    public String tips;
    public String verifyResult;
    public int blackRider;
    public ImagePushModel dialogNotify;
    public long serviceTimeStamp;
    public ResidentNotifyModel residentNotify;//常驻通知
    public String orderCellingChangedNotify;// 系统关闭接单 通知文案
    public String lostConnectionNotify;
    public ArrayList<CheckBanner> checkBanners;
    public boolean verifiedOvertime;
    public PositiveRes positiveRes; //扩展字段
    public int httpdnsSwitch;//1.通过httpdns下载资源    0.资源不走httpdns

    public int  wsOpen;//判断是否开启websocket协议  1为采用，0为不采用

    public String weexConfigMD5;
    public String weexConfigUrl;
    public String weexConfigVersion;
    //基础协议调整
    public int needProtocal;
    //推荐单开关
    public int recommendOrderNotify;
    public int patchUpdateNotify;

    public int zcOrderStatus;//智能配送单开关状态 1开通 2关闭

    public int newSonRiderVerifiedNotify;     //蜂鸟二期不需要继续上传码牌

    public int driftOpen;//二期智能任务入口开关 1打开 0 关闭
    public List<OrderNotify> orderNotifyList;
    //蜂鸟饿了么
    public int hemaChecked;                //区域是否被拣 1是 0否
    public int hemaDispatch;            //1.进入接单池       0.仓买
    public int hySdkOpen;                //海云代调sdk是否开启 1:开启,0:关闭
    public int bannerNotify;//0从老板页过来的不弹，1金刚页过来的弹消息图片 2在派单黑名单里
    public RiderLevelInfo riderLevelInfo;//优先派单
}
