package com.milavan.component.base;

import com.milavan.component.bean.ChatContent;

/**
 * 群聊卡片消息按钮点击监听接口
 */

public interface IChatMessageListener {

    /**
     * 设置文本点击事件 （比如：链接）
     * 文本格式如：<span style="color:#FF2B53;">121655#3245</span>
     *
     * @param spanText 文本
     * @param spanUrl  跳转链接
     * @param extInfo  扩展字段
     */
    void onSpanClick(String spanText, String spanUrl, ChatContent.ExtInfoDTO extInfo);

    /**
     * 按钮或卡片点击事件
     *
     * @param orderCardDetail    卡片条目对象
     * @param operateCodeOrClick 点击按钮code or 整个卡片的类型
     */
    void onOperateBtnClick(ChatContent.OrderCardDetail orderCardDetail, String operateCodeOrClick);

    /**
     * 按钮点击事件对应的文本,可为空
     * 文本格式如：<span style="color:#FF2B53;">121655#3245</span>
     *
     * @param operateCodeOrClick eg：op-wifi
     */
    String getOperateBtnTitle(String operateCodeOrClick);

    /**
     * 获取服务端向导信息
     *
     * @param hasGuide 是否有向导
     */
    void onGetGuideInfo(boolean hasGuide);
}
