package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * Kinds and outcomes of the SDK's integration checks.
 */
public final class LGDetectionConstant {

    private LGDetectionConstant() {
    }

    /**
     * AD is the only kind of check.
     */
    public enum DetectionType {
        AD
    }

    public enum DetectionState {
        PASS,
        FAIL
    }
}
