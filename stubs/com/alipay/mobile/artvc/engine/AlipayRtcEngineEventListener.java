// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngineEventListener (com.alipay.mobile.artvc.engine): the engine's room, stream and statistics events; a listener follows the ones it needs.
package com.alipay.mobile.artvc.engine;

public interface AlipayRtcEngineEventListener {
    default void onBandwidthImportanceChangeNotify(boolean arg0, double arg1, com.alipay.mobile.artvc.params.FeedInfo arg2) { }
    default void onCameraPreviewFirstFrame() { }
    default void onCameraPreviewInfo(com.alipay.mobile.artvc.client.ARTVCView arg0) { }
    default void onCameraPreviewStop() { }
    default void onCommonEvent(int arg0, String arg1, android.os.Bundle arg2) { }
    default void onCurrentAudioPlayoutMode(int arg0) { }
    default void onCurrentNetworkType(int arg0) { }
    default void onEnterRoom(int arg0) { }
    default void onError(int arg0, String arg1, android.os.Bundle arg2) { }
    default void onInviteReply(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
    default void onLeaveRoom(int arg0) { }
    default void onParticipantsEnter(java.util.List<com.alipay.mobile.artvc.params.ParticipantInfo> arg0) { }
    default void onParticipantsLeave(java.util.List<com.alipay.mobile.artvc.params.ParticipantLeaveInfo> arg0) { }
    default void onPublishEvent(com.alipay.mobile.artvc.params.PublishConfig arg0, com.alipay.mobile.artvc.constants.PublishEventCode arg1, String arg2, com.alipay.mobile.artvc.params.FeedInfo arg3) { }
    default void onPublishNotify(com.alipay.mobile.artvc.params.FeedInfo arg0) { }
    default void onRealTimeStatisticInfo(com.alipay.mobile.artvc.statistic.RealTimeStatisticReport arg0, com.alipay.mobile.artvc.params.FeedInfo arg1) { }
    default void onRecordInfo(String arg0) { }
    default void onRemoteViewFirstFrame(com.alipay.mobile.artvc.params.FeedInfo arg0, com.alipay.mobile.artvc.client.ARTVCView arg1) { }
    default void onRemoteViewStop(com.alipay.mobile.artvc.params.FeedInfo arg0, com.alipay.mobile.artvc.client.ARTVCView arg1) { }
    default void onRoomInfo(com.alipay.mobile.artvc.params.RoomInfo arg0) { }
    default void onSnapShotComplete(android.graphics.Bitmap arg0, com.alipay.mobile.artvc.params.FeedInfo arg1) { }
    default void onStatisticDebugInfo(com.alipay.mobile.artvc.statistic.StatisticInfoForDebug arg0, com.alipay.mobile.artvc.params.FeedInfo arg1) { }
    default void onSubscribeEvent(com.alipay.mobile.artvc.params.FeedInfo arg0, com.alipay.mobile.artvc.constants.SubscribeEventCode arg1, String arg2, com.alipay.mobile.artvc.client.ARTVCView arg3) { }
    default void onSubscribeNotify(com.alipay.mobile.artvc.params.FeedInfo arg0, String arg1) { }
    default void onUnpublishEvent(com.alipay.mobile.artvc.params.UnpublishConfig arg0, com.alipay.mobile.artvc.constants.PublishEventCode arg1, String arg2) { }
    default void onUnpublishNotify(com.alipay.mobile.artvc.params.FeedInfo arg0) { }
    default void onUnsubscribeEvent(com.alipay.mobile.artvc.params.FeedInfo arg0, com.alipay.mobile.artvc.constants.SubscribeEventCode arg1, String arg2) { }
    default void onUnsubscribeNotify(com.alipay.mobile.artvc.params.FeedInfo arg0, String arg1) { }
}
