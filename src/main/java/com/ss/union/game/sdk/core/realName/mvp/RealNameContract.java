package com.ss.union.game.sdk.core.realName.mvp;

/**
 * The real-name form and its presenter.
 */
public interface RealNameContract {

    /**
     * The presenter calls at most one of these per submission, and always on the main thread.
     */
    interface RealNameView {

        /** The server refused the name and ID. */
        void onFail(int status, String errorMessage);

        /** The server could not be reached. */
        void onNetworkFail(int status, String errorMessage);

        /** Passed; the adult flag is reported. */
        void onSuccess(boolean isRealNameValid, boolean adult);

        /** Passed; the account system reports the adult flag itself. */
        void onSuccessWithoutReport(boolean isRealNameValid, boolean adult);
    }
}
