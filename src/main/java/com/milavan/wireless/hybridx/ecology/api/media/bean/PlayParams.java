/*
 * Plain request holder that is passed whole to the media provider's play call; unset booleans stay
 * false.
 */
package com.milavan.wireless.hybridx.ecology.api.media.bean;

/**
 * Video play request.
 */
public class PlayParams {
    public String url;
    public String title;
    public boolean isPortrait;
    public boolean autoFinish;
    public boolean forbidSlideForward;
}
