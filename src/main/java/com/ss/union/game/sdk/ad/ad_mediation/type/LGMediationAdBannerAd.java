package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A loaded banner: shown in an Activity's content at margins x, y or in a given container, and
 * taken away with remove.
 */
public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {
    void remove();

    /**
     * The callback is the only channel for banner events, because show and remove return nothing.
     */
    void setInteractionCallback(InteractionCallback interactionCallback);

    void show(Activity activity, int x, int y);

    /**
     * This form takes no activity. The caller supplies the container the banner goes into.
     */
    void show(ViewGroup container);

    public interface InteractionCallback {
        void onAdClicked();

        /** The banner has already been removed when this is called. */
        void onAdClosed();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdShow();
    }
}
