/*
 * Receives the outcome of an upload; DEFAULT_CALL_BACK ignores it for callers that need no notice.
 */
package me.ele.gandalf;

public interface UploadCallBack {

    /**
     * Gandalf上传结束后，回调该方法
     */
    void onFinish(boolean succeeded);

    UploadCallBack DEFAULT_CALL_BACK = new UploadCallBack() {
        @Override
        public void onFinish(boolean succeeded) {
        }
    };
}
