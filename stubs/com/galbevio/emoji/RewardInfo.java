// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.reward.RewardItem, under the
// readable name this app's build gave it: the reward a finished rewarded video grants.
package com.galbevio.emoji;

public final class RewardInfo {
    private final String type;
    private final int amount;

    public RewardInfo(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
