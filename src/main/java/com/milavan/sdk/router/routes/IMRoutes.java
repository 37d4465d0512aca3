package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.IMRouterBuilder;

import java.util.Map;

public class IMRoutes extends BaseRouterRegister<IMRouterBuilder> {

    /**
     * The three version strings are passed to the builder separately, in the order VERSION,
     * PRE_VERSION, DAIL_VERSION, so changing one leaves the other two as they are.
     */
    public final static String VERSION = "1.1.0";
    public final static String PRE_VERSION = "1.1.0";
    public final static String DAIL_VERSION = "1.1.0";

    public final static String IM_CONVERSATION_LIST = "my_conversation_list";
    public final static String IM_MESSAGE_DETAIL = "my_conversation";
    public final static String IM_RED_PACKET_DETAIL = "im_red_packet_detail";
    public final static String IM_RED_PACKET_RECORD = "im_red_packet_records";
    public final static String IM_UNOPEN_RED_PACKET = "im_unopen_red_packet";
    public final static String MSG_TEMPLATE_LIST = "delivery_msg_template_list";
    public final static String DELIVERY_MSG_TEMPLATE_EDIT = "delivery_msg_template_edit";
    public final static String DELIVERY_MSG_TEMPLATE_EDIT_TTKD = "delivery_msg_template_edit_ttkd";
    public final static String DELIVERY_MSG_TEMPLATE_CONTENT_EDIT = "delivery_msg_template_content_edit";
    public final static String DELIVERY_GROUP_MAIL_DETAIL = "delivery_group_mail_detail";
    public final static String DELIVERY_GROUP_MAIL_LIST = "delivery_group_mail_list";
    public final static String DELIVERY_MSG_SEARCH = "delivery_msg_search";
    public final static String DELIVERY_GROUP_MAIL_EDIT = "delivery_group_mail_edit";
    public final static String SCAN_MAIL_NO = "delivery_group_mail_scan";
    public final static String BATCH_MESSAGE_SEND = "delivery_group_mail_confirm";

    /**
     * Only hands the targets map to the base class.
     */
    public IMRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    protected IMRouterBuilder getBuider(Map<String, Target> targets) {
        // The argument order differs from CabinetRouterBuilder: targets come first, then the three
        // versions.
        return new IMRouterBuilder(targets, VERSION, PRE_VERSION, DAIL_VERSION);
    }

    @Override
    public void registerRoutes() {
        //IM
        builder.addPage(IM_CONVERSATION_LIST, "guoguo://im/dingdong_conversation");
        builder.addPage(IM_MESSAGE_DETAIL, "guoguo://im/dingdong_message");
        builder.addPage(IM_UNOPEN_RED_PACKET, "guoguo://im/redpacket/unopen");
        builder.addPage(IM_RED_PACKET_DETAIL, "guoguo://im/redpacket/detail");
        builder.addPage(IM_RED_PACKET_RECORD, "guoguo://im/redpacket/records");

        // Unlike the scripts in the other route files, these script paths start with a slash.
        builder.addWeexPageWithSwitcher(SCAN_MAIL_NO, "/delivery-order/group-send-message/mobile-scan.js");
        builder.addWeexPageWithSwitcher(BATCH_MESSAGE_SEND, "/delivery-order/group-send-message/group-send-display.js");

        builder.addWeexPageWithSwitcher(MSG_TEMPLATE_LIST, "/delivery-order/template/template-list.js");
        builder.addWeexPageWithSwitcher(DELIVERY_GROUP_MAIL_DETAIL, "/delivery-order/group-send-message/message-detail.js");
        builder.addWeexPageWithSwitcher(DELIVERY_GROUP_MAIL_LIST, "/delivery-order/group-send-message/group-list.js");
        builder.addWeexPageWithSwitcher(DELIVERY_MSG_SEARCH, "/delivery-order/group-send-message/search/message-search.js");
        builder.addWeexPageWithSwitcher(DELIVERY_GROUP_MAIL_EDIT, "/delivery-order/group-send-message/add-edit-mobile.js");
        builder.addWeexPageWithSwitcher(DELIVERY_MSG_TEMPLATE_EDIT, "/delivery-order/template/template-edit.js");
        // The TTKD template edit and the content edit use scripts in the ABTest folder, while the
        // plain template edit uses template-edit.js one level up.
        builder.addWeexPageWithSwitcher(DELIVERY_MSG_TEMPLATE_EDIT_TTKD, "/delivery-order/template/ABTest/template-edit-A.js");
        builder.addWeexPageWithSwitcher(DELIVERY_MSG_TEMPLATE_CONTENT_EDIT, "/delivery-order/template/ABTest/template-content-edit.js");
    }
}
