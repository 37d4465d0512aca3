package com.milavan.wireless.im.phrase;

import com.milavan.wireless.cdss.orm.annotation.Column;
import com.milavan.wireless.cdss.orm.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * A phrase the user keeps for quick replies, as the "guoguo_im_usual" topic syncs it.
 */
@Table("guoguo_im_usual")
public class FavoritePhrase implements Serializable {
    @Column("usual_id")
    public long usualId;
    @Column("user_id")
    public long userId;
    @Column("content")
    public String content;
    @Column("source")
    public String source;
    public Date gmtCreate;
    public Date gmtModified;
}
