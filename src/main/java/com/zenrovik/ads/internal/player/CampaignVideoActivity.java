/*
 * Starts the video ad player from its launching intent by setting the player layout and then
 * loading the intent's data URI as the campaign.
 */
package com.zenrovik.ads.internal.player;

import android.os.Bundle;

import com.zenrovik.ads.internal.model.UICampaign;

import scratch.lucky.money.free.real.big.win.sm.R;

/**
 * Example player: shows the player layout and plays the campaign url the activity was started with.
 */
public class CampaignVideoActivity extends VideoAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_ad_player);
        // The intent must carry a data URI, or getData() returns null and this line throws.
        loadCampaign(new UICampaign(getIntent().getData().toString()));
    }
}
