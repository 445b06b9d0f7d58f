package com.ss.union.game.sdk.core.vapp;

import java.util.ArrayList;
import java.util.List;

/**
 * What the coupon service answers: a user's coupons by type, and the result of spending one.
 */
public final class VAppModels {

    private VAppModels() {
    }

    /** A user's coupons, one item per coupon type. */
    public static class VAppUserInfoResponse {
        /**
         * Starts as an empty list, so a response without items needs no null check.
         */
        public List<VAppVolumeItem> volumeItems = new ArrayList<>();
    }

    /** How many coupons of one type the user holds (type 1: ad coupons, 广告券). */
    public static class VAppVolumeItem {
        public int type;
        public int count;
    }

    /** The coupon type spent and how many of that type are left. */
    public static class VAppVolumeResponse {
        public int type;
        public int remaining;
    }
}
