package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation ad SDK's ad request: what kind, which size and, for reward videos,
 * which reward.
 */
public class AdSlot {
    private boolean supportDeepLink;
    private int orientation;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int adStyleType;
    private int bannerSize;
    private TTVideoOption videoOption;
    private String userID;
    private String rewardName;
    private int rewardAmount;
    private String mediaExtra;

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "AdSlot{deepLink=" + supportDeepLink + ", orientation=" + orientation + ", size="
                + imgAcceptedWidth + "x" + imgAcceptedHeight + ", style=" + adStyleType + ", bannerSize="
                + bannerSize + ", video=" + videoOption + ", user=" + userID + ", reward=" + rewardAmount
                + " " + rewardName + ", extra=" + mediaExtra + "}";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setBannerSize(int size) {
            slot.bannerSize = size;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            slot.videoOption = option;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
