package com.milavan.wireless.im.message.creator;

/**
 * Body of a brochure message: a title and the page it links to.
 */
public class BrochureMessageContent extends MessageContent {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
