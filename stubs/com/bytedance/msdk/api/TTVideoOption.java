package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation ad SDK's video options (volume, mute, per-network extras).
 */
public final class TTVideoOption {
    private final GDTExtraOption gdtExtraOption;
    private final float adMobAppVolume;
    private final boolean muted;

    private TTVideoOption(Builder builder) {
        gdtExtraOption = builder.gdtExtraOption;
        adMobAppVolume = builder.adMobAppVolume;
        muted = builder.muted;
    }

    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    public float getAdMobAppVolume() {
        return adMobAppVolume;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        return "TTVideoOption{volume=" + adMobAppVolume + ", muted=" + muted + "}";
    }

    public static final class Builder {
        private GDTExtraOption gdtExtraOption;
        private float adMobAppVolume = 1f;
        private boolean muted;

        public Builder setGDTExtraOption(GDTExtraOption option) {
            gdtExtraOption = option;
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            adMobAppVolume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption(this);
        }
    }
}
