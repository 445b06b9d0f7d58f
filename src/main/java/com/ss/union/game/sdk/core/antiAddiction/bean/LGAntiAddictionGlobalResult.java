package com.ss.union.game.sdk.core.antiAddiction.bean;

/**
 * Why play stops: the server's error number and message. autoPopup tells whether the SDK showed a
 * notice of its own.
 */
public class LGAntiAddictionGlobalResult {

    /**
     * RealNameManager passes false here, so the notice is left to the game.
     */
    public boolean autoPopup;
    private final int errNo;
    private final String errMsg;

    public LGAntiAddictionGlobalResult(boolean autoPopup, int errNo, String errMsg) {
        this.autoPopup = autoPopup;
        this.errNo = errNo;
        this.errMsg = errMsg;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
