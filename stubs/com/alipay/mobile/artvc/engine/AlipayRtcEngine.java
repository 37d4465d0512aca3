// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngine (com.alipay.mobile.artvc.engine): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.engine;

public class AlipayRtcEngine {
    public void configAutoPublish(com.alipay.mobile.artvc.params.PublishConfig arg0) { }
    public void createRoom(com.alipay.mobile.artvc.params.CreateRoomParams arg0) { }
    public void destroy() { }
    public void enableSpeaker(boolean arg0) { }
    public com.alipay.mobile.artvc.params.PublishConfig getCurrentAutoPublishConfig() { return null; }
    public static com.alipay.mobile.artvc.engine.AlipayRtcEngine getInstance(android.content.Context arg0) { return null; }
    public java.util.List getRemoteUsers() { return null; }
    public String invite(com.alipay.mobile.artvc.params.InviteParams arg0) { return null; }
    public boolean isAutoPublish() { return false; }
    public boolean isAutoSubscribe() { return false; }
    public void joinRoom(com.alipay.mobile.artvc.params.JoinRoomParams arg0) { }
    public void leaveRoom() { }
    public void muteAllLocalAudio(boolean arg0) { }
    public void muteAllLocalVideo(boolean arg0) { }
    public void muteAllRemoteAudio(boolean arg0) { }
    public void muteAllRemoteVideo(boolean arg0) { }
    public void muteLocalAudio(com.alipay.mobile.artvc.params.LocalAudioInfo arg0, boolean arg1) { }
    public void muteLocalVideo(com.alipay.mobile.artvc.params.LocalVideoInfo arg0, boolean arg1) { }
    public void muteRemoteAudio(com.alipay.mobile.artvc.params.RemoteAudioInfo arg0, boolean arg1) { }
    public void muteRemoteVideo(com.alipay.mobile.artvc.params.RemoteVideoInfo arg0, boolean arg1) { }
    public void onRequestPermissionsResult(int arg0, String[] arg1, int[] arg2) { }
    public void publish(com.alipay.mobile.artvc.params.PublishConfig arg0) { }
    public void replyInvite(com.alipay.mobile.artvc.params.ReplyOfInviteParam arg0) { }
    public void sendMessage(com.alipay.mobile.artvc.params.Msg4Send arg0) { }
    public void setAutoPublishSubscribe(boolean arg0, boolean arg1) { }
    public void setImListener(Object arg0) { }
    public void setImListener(com.alipay.mobile.artvc.engine.AlipayRtcEngineIMListener arg0) { }
    public void setInviteListener(String arg0) { }
    public void setLogger(com.alipay.mobile.artvc.log.Logger arg0) { }
    public void setRtcListenerAndHandler(com.alipay.mobile.artvc.engine.AlipayRtcEngineEventListener arg0, android.os.Handler arg1) { }
    public void setServerAddr(String arg0) { }
    public void snapshot(com.alipay.mobile.artvc.params.FeedInfo arg0) { }
    public void startCameraPreview() { }
    public void stopCameraPreview() { }
    public void subscribe(com.alipay.mobile.artvc.params.SubscribeConfig arg0) { }
    public void switchCamera() { }
    public void unpublish(com.alipay.mobile.artvc.params.UnpublishConfig arg0) { }
    public void unsubscribe(com.alipay.mobile.artvc.params.UnsubscribeConfig arg0) { }
}
