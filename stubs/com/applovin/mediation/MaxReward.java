// Stand-in for the AppLovin MAX SDK (com.applovin): the reward handed to onUserRewarded.
package com.applovin.mediation;

/**
 * Carries no label or amount here, unlike the SDK's MaxReward.
 */
public class MaxReward {
}
