package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation ad SDK's constants: show scenes and the keys of a show's extra data.
 */
public final class TTAdConstant {

    private TTAdConstant() {
    }

    public enum GroMoreRitScenes {
        GAME_GIFT_BONUS,
        GAME_MORE_OPPORTUNITIES,
        CUSTOMIZE_SCENES
    }

    public enum GroMoreExtraKey {
        RIT_SCENES,
        CUSTOMIZE_RIT_SCENES
    }
}
