/*
 * Wraps a possibly null TTImage, so callers get 0 for sizes, an empty URL and false for validity
 * instead of touching a null image.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.bytedance.sdk.openadsdk.TTImage;

public class AdImageInfo {
    private TTImage image;

    public AdImageInfo(TTImage image) {
        this.image = image;
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public String getImageUrl() {
        return image == null ? "" : image.getImageUrl();
    }

    public boolean isValid() {
        return image == null ? false : image.isValid();
    }
}
