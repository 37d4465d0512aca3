package com.milavan.wireless.im.phrase;

import java.io.Serializable;
import java.util.Date;

/**
 * A phrase the user keeps for quick replies.
 */
public class FavoritePhrase implements Serializable {
    public long usualId;
    public long userId;
    public String content;
    public String source;
    public Date gmtCreate;
    public Date gmtModified;
}
