package com.weldaro.rider.event;

/**
 * Event types carried by BaseEvent. Each label is only a description, because the constructor
 * drops it and the text is not stored. Inserting, removing or reordering constants changes
 * ordinal() and the order of values(), so anything that relies on those would shift.
 */
public enum EventEnum {
    REFRESH_HOME("刷新首页"),
    LOGIN("登录"),
    ORDER_COUNT("订单数"),
    NOTIFY_ALL_READ("通知中心标记全部已读"),
    LIMIT_NUMBER("设置接单上限"),
    ROB_NOTIFY("抢单通知"),
    UNBUNDING_SUCCESS("解绑成功"),
    UNBUNDING_FAILURE("解绑失败"),
    STOP_SERVICE("停止服务"),
    SHOW_CALL_RECEIVER_DIALOG("显示联系收件人对话框"),
    STOP_NOTIFY("停止声音提示"),
    NOTIFY_RED_CHANGE("未读消息数变更"),
    NOTIFY_NEW_GRAB_ORDER("新的可抢订单通知"),
    REFRESH_RIDER_INFO("更新骑手信息"),
    OPEN_SLIDE_DRAWER("打开侧边栏"),
    REFRESH_LIST_FRAGMENT("刷新订单&抢单列表数据"),
    CLOSE_BOTTOM_DRAWER("侧边栏-关闭底部抽屉"),
    CLOSE_SLIDE_DRAWER("关闭侧边栏"),
    DISPATCHING_ORDER_CANCEL("离店取消订单提醒"),
    TASK_CENTER_PUSH("任务中心弹窗"),
    NOTIFY_STATUS_SWITCH("语音提醒状态切换"),
    REFRESH_GRAB_ORDER("刷新抢单列表"),
    REFRESH_BANNER_INFO("刷新抢单页面banner"),
    SHOW_HEALTH_CARD_DIALOG("显示上传健康证弹窗"),
    REFRESH_NEW_COMER("刷新新手标签"),
    REFRESH_ORDER_AGING("刷新时效考核"),
    NEW_COMER_BANNER("新订单奖励Banner"),
    NEW_COMER_FINISH_DIALOG("新手期结束弹窗"),
    REFRESH_PRIVILEGE("新手期结束刷新个人特权页"),
    RIDER_REWARD_TIP_FINISHED("身份认证活动页弹窗关闭"),
    REFRESH_NEW_COMER_BANNER("刷新新手奖励横幅"),
    LOCATE_TO_SELECTED_POI_POSITION("定位到选中的POI位置"),
    SHOW_AUTH_SUCCESS_DIALOG("显示认证通过弹窗"),
    REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT("刷新待接单列表和已接单列表"),
    RECOMMEND_ORDER_NOTIFY("强推荐订单通知"),
    PERFORM_CLICK_ROB_ORDER("出发接单按钮点击事件"),
    AUDIO_LOOP_INTERVAL("语音播放完成的时间间隔"),
    SHOW_PUSH_ACTIVITY("显示推送弹窗"),
    SHOW_RED_PACKET_AWARD("显示红包奖励"),
    JUMP_RECEIVE_AND_REFRESH("跳到已接单并刷新"),
    REFRESH_HEMA_GOODS_LIST("刷新盒马商品列表"),
    SHOW_STAND_IN_SHOP_DIALOG("驻点任务弹窗"),
    CLOSE_ORDER_RECEIVING_ERROR_DIALOG("关闭超距弹窗"),
    FINISH_ACTIVITY("关闭页面"),
    SHOW_SOP_DIALOG("展示SOP弹窗"),
    REFRESH_RECEIVE_LIST("刷新已接单列表"),
    REFRESH_ORDER_DETAIL("刷新订单详情"),
    SHOW_NEW_CHANNEL_DIALOG("展示新标品弹窗"),
    REFRESH_CHECK_BANNER("刷新抽查banner"),
    SHOW_RECEIVE_ORDER_DIALOG("展示接收转单订单弹窗"),
    SHOW_LEVEL_CHANGE_DIALOG("等级变动弹窗"),
    SHOE_INVITE_DIALOG("展示邀请C端用户弹窗"),
    NOTIFY_BANNER_CHANGED("刷新首页banner"),
    SHOW_ORDER_DIAGNOSIS_DIALOG("展示接单诊断弹窗dialog"),
    CHANGE_HOME_ORDER_VIEW("首页显示订单列表Fragment"),
    CLOSE_RECEIVING_QUALIFICATION_DIALOG("关闭接单资格弹窗"),
    BACK_TO_PREVIOUS_WEEX_PAGE("返回到之前的weex页面"),
    WEEX_RELOAD_NOTIFY("weex重新加载通知"),
    SHOW_DIALOG("展示弹窗"),
    SHOW_ORDER_TAB_RED_DOT("展示或隐藏订单tab红点"),
    SHOW_ORDER_LIST_RIGHT_MAP_ICON("展示隐藏仓配地图图标"),
    SWITCH_ORDER_LIST_TAB("切换订单列表tab"),
    SWITCH_ORDER_TYPE_TAB("切换订单池type"),
    RECEIVE_NEW_MESSAGE("收到新消息通知，更新消息tab红点"),
    LOGIN_STATUS("登录状态"),
    EVENT_TAKING_ORDER_QUALIFICATION_CHANGE("获取到新的接单资格"),
    POWER_SAVE_MODE_CHANGE("省电模式切换"),
    REFRESH_HOME_TABS("刷新首页tabs"),
    ;
    /**
     * The text argument is ignored, so it cannot be read back at runtime.
     */
    EventEnum(String text) {

    }
}
