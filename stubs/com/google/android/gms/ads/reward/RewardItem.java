// Stand-in for Google Mobile Ads (not served by any registry here): the reward of a watched video.
package com.google.android.gms.ads.reward;

/**
 * Carries no type or amount here, unlike the real reward.
 */
public final class RewardItem {
}
