/*
 * Describes one notice-bar entry in two layers. The data fields are read from and written to JSON,
 * while three callback fields exist only in memory. A notice parsed from JSON therefore has no
 * click or close actions until code sets them, and writing a notice to JSON drops those actions.
 * The four-argument constructor fills the data fields for a local notice and leaves tipDesc unset.
 */
package com.milavan.component.bean.sub;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.component.base.Action;

/**
 * One notice of the list's notice bar: icon url, text, page opened on tap, and whether it can be
 * closed (canClose 1). Server notices arrive as JSON; local ones add their own click and close
 * actions.
 */
public class NoticeInfo {

    private String imageUrl;
    private String content;
    private String redirectUrl;
    /**
     * Set to 1 for a closable notice. It defaults to 0 when the JSON omits it or the no-argument
     * constructor is used.
     */
    private int canClose;
    /**
     * The text paired with onTipClickListener. Both stay null unless they are set, and the
     * constructors set neither.
     */
    private String tipDesc;

    /**
     * Marked transient so that fields holding views and lambdas are skipped by field-based
     * serialization.
     */
    private transient View.OnClickListener onClickListener;
    private transient View.OnClickListener onTipClickListener;
    private transient Action<View> onClose;

    /**
     * Used when the notice is parsed from JSON. All fields start null or 0.
     */
    public NoticeInfo() {
    }

    public NoticeInfo(String imageUrl, String content, String redirectUrl, int canClose) {
        this.imageUrl = imageUrl;
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.canClose = canClose;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getCanClose() {
        return canClose;
    }

    public void setCanClose(int canClose) {
        this.canClose = canClose;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    /**
     * The annotation on each listener accessor keeps fastjson from writing or reading these
     * properties through their getters and setters. Without it, the listeners would be handed to
     * the JSON writer.
     */
    @JSONField(serialize = false, deserialize = false)
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @JSONField(serialize = false, deserialize = false)
    public View.OnClickListener getOnTipClickListener() {
        return onTipClickListener;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setOnTipClickListener(View.OnClickListener onTipClickListener) {
        this.onTipClickListener = onTipClickListener;
    }

    /**
     * The close action receives the View that was tapped. It is null unless a caller sets it, even
     * when canClose is 1.
     */
    @JSONField(serialize = false, deserialize = false)
    public Action<View> getOnClose() {
        return onClose;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setOnClose(Action<View> onClose) {
        this.onClose = onClose;
    }
}
