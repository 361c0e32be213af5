/*
 * An immutable holder for one campaign's video url, which is stored and returned exactly as given,
 * null included.
 */
package com.zenrovik.ads.internal.model;

/**
 * A campaign shown by the video player.
 */
public class UICampaign {

    private final String playUrl;

    public UICampaign(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Returns the url of the campaign video.
     */
    public String getUIPlayUrl() {
        return playUrl;
    }
}
