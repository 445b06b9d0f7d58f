package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * What every ad request carries. The caller fills the fields; context, codeID, expectedImageSize
 * and type are required (AdSlotFactory rejects or trips over missing ones).
 */
public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    public String codeID;
    /**
     * Left unset, this field is false, like every boolean field in these DTOs.
     */
    public boolean supDeepLink;
    /** 2 is landscape; any other value is sent as portrait. */
    public int videoPlayOrientation;
    public ExpectedImageSize expectedImageSize;
    public Type type;
    /** Optional; without it the ad SDK's video defaults apply. */
    public TTVideoOption videoOption;

    /**
     * Width and height are stored as given; nothing here checks their range.
     */
    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum Type {
        /**
         * Express is the only kind, and getType returns 1 for it.
         */
        TYPE_EXPRESS_AD(1);

        private final int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
