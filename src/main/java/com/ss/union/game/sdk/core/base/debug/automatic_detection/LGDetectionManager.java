/*
 * Holds one shared instance of each of two nested APIs, reached through the static getters.
 * DetectionApi logs a check's type and message at error level only when its state is FAIL, and
 * ignores passes. DetectionParamsApi records name-value pairs in insertion order, with a repeated
 * name replacing its value in place, and logs the whole map after each insert.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Integration checks: a failed check's message is logged, and the parameters the integration used
 * (e.g. ad slot ids) are kept by name.
 */
public final class LGDetectionManager {

    public static final String TAG = "LGDetection";

    private static final DetectionApi DETECTION_API = new DetectionApi();
    private static final DetectionParamsApi PARAMS_API = new DetectionParamsApi();

    private LGDetectionManager() {
    }

    public static DetectionApi getDetectionApi() {
        return DETECTION_API;
    }

    public static DetectionParamsApi getDetectionParamsApi() {
        return PARAMS_API;
    }

    public static final class DetectionApi {
        private DetectionApi() {
        }

        public void detection(LGDetectionConstant.DetectionType type, String message, LGDetectionConstant.DetectionState state) {
            if (state == LGDetectionConstant.DetectionState.FAIL) {
                LogUtils.e(TAG, type + ": " + message);
            }
        }
    }

    public static final class DetectionParamsApi {
        private final Map<String, String> params = new LinkedHashMap<>();

        private DetectionParamsApi() {
        }

        /**
         * Synchronized because the map is shared by every caller of the single instance; the log
         * line prints the map under the same lock.
         */
        public synchronized void insertParams(String name, String value) {
            params.put(name, value);
            LogUtils.log(TAG, "params " + params);
        }
    }
}
