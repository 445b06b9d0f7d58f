/*
 * Groups int code sets as source-retained annotation types. The ints inside each are implicitly
 * public static final, and the annotations are dropped after compilation, so only the constants
 * remain usable at runtime.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PlayerConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartCodes {
        /**
         * TextureViewPlayer gives its idleCode field this value at construction and again in
         * release().
         */
        int STATE_1001 = 1001;

        int STATE_1002 = 1002;

        int STATE_1003 = 1003;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCodes {
        int RESULT_111 = 111;

        int RESULT_222 = 222;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowTypeCodes {
        int WINDOW_2005 = 2005;
        int WINDOW_2006 = 2006;
        int WINDOW_2007 = 2007;
        int WINDOW_2008 = 2008;
        int WINDOW_2009 = 2009;
        int WINDOW_2010 = 2010;
    }


    // 内部播放状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {

        /**
         * Backs TextureViewPlayer's state field: start() acts only in IDLE, and restart() prepares
         * again from COMPLETED or ERROR.
         */
        int ERROR = -1;

        int IDLE = 0;

        int PREPARING = 1;

        int PREPARED = 2;

        int PLAYING = 3;

        int PAUSED = 4;

        /**
         * The two buffering states remember whether buffering began while playing or paused, so
         * buffering end can return to PLAYING or PAUSED accordingly.
         */
        int BUFFERING_PLAYING = 5;

        int BUFFERING_PAUSED = 6;

        int COMPLETED = 7;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackCodes {

        int CODE_80 = 80;

        int CODE_81 = 81;

        int CODE_82 = 82;

        int CODE_83 = 83;

        int CODE_84 = 84;

        int CODE_85 = 85;

        int CODE_86 = 86;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionFlags {

        int FIRST_OPTION = 1;

        int SECOND_OPTION = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeMarker {}
}
