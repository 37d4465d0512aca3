/*
 * Each policy owns a period provider and uses its ordinal as a handler message code. The event
 * queue's handler hands delayed messages to dispatch, which posts a sync task for that policy.
 * When the task finishes, the provider is told the result and the next message is scheduled after
 * the delay it returns. Each policy therefore runs its own repeating upload cycle.
 */
package me.ele.gandalf;

import android.os.Message;

/**
 * 不同的数据采用不同的上传策略
 */
public enum PostPolicy {

    /**
     * 追踪事件
     * 依据最后上传结果动态调整下一次上传至队列的周期
     */
    EVENT(new DynamicTimer("EventTimer")),

    /**
     * 开发事件
     * 依据最后上传结果动态调整下一次上传至队列的周期
     */
    DEV_EVENT(new DynamicTimer("DevEventTimer")),

    /**
     * 其它任务
     * 依据最后上传结果动态调整下一次上传至队列的周期
     */
    OTHERS(new DynamicTimer("OtherEventTimer"));

    private PeriodProvider provider;

    PostPolicy(PeriodProvider provider) {
        this.provider = provider;
    }

    public PeriodProvider getProvider() {
        return provider;
    }

    public void setProvider(PeriodProvider provider) {
        // A null provider is rejected, and a DynamicTimer being replaced is detached before the
        // swap.
        if (null == provider) throw new NullPointerException();
        if (this.provider instanceof DynamicTimer) ((DynamicTimer) this.provider).detach();
        this.provider = provider;
    }

    // 由msg负责底层队列分发
    static boolean dispatch(EventQueue queue, Message msg) {
        // A what value outside the ordinal range is not handled here, and false is returned.
        if (msg.what >= 0 && msg.what < PostPolicy.values().length) {
            PostPolicy.values()[msg.what].handle(queue);
            return true;
        }
        return false;
    }

    // 分发入队
    private void handle(final EventQueue queue) {
        queue.post(new EventQueue.SyncTask(queue, this, new UploadCallBack() {
            @Override
            public void onFinish(boolean succeeded) {
                PostPolicy.this.getProvider().onUploadResult(succeeded);
                PostPolicy.this.maySendForNext(queue);
            }
        }));
    }

    private void maySendForNext(EventQueue queue) {
        queue.getHandler().sendEmptyMessageDelayed(ordinal(), getProvider().provide());
    }

    // 定时方式由队列的Handler消息机制驱动
    static void startPeriodicSync(EventQueue queue) {
        // Clearing every pending message and callback first keeps a restart from leaving a second
        // cycle running per policy.
        queue.getHandler().removeCallbacksAndMessages(null);
        for (PostPolicy policy : values()) policy.maySendForNext(queue);
    }

    public interface PeriodProvider {
        long provide();

        void onUploadResult(boolean succeeded);
    }
}
