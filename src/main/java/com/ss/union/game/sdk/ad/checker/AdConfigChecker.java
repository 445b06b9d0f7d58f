/*
 * Builds a multi-line text snapshot of the current AdConfigManager ad settings, one labelled line
 * per setting. It is the result of the IChecker check hook that LGAdInit triggers through start.
 */
package com.ss.union.game.sdk.ad.checker;

import com.ss.union.game.sdk.core.base.checker.IChecker;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;

import java.util.Arrays;

public class AdConfigChecker extends IChecker {
    @Override
    protected String check() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdConfigChecker");
        sb.append("\nsIsPaid : ").append(AdConfigManager.isPaid());
        sb.append("\nsSupportMultiProcess : ").append(AdConfigManager.isSupportMultiProcess());
        sb.append("\nsUseTextureView : ").append(AdConfigManager.isUseTextureView());
        sb.append("\nsAllowShowPageWhenScreenLock : ").append(AdConfigManager.isAllowShowPageWhenScreenLock());
        sb.append("\nsAllowShowNotify : ").append(AdConfigManager.isAllowShowNotify());
        sb.append("\nsIsAsyncInit : ").append(AdConfigManager.isAsyncInit());
        sb.append("\nsTitleBarTheme : ").append(AdConfigManager.getTitleBarTheme());
        sb.append("\nsData : ").append(AdConfigManager.getData());
        sb.append("\nmKeywords : ").append(AdConfigManager.getKeywords());
        // Arrays.toString prints a null network-type array as "null" instead of throwing, matching
        // how a null data or keywords string is appended.
        sb.append("\nsDirectDownloadNetworkType : ").append(Arrays.toString(AdConfigManager.getDirectDownloadNetworkTypes()));
        return sb.toString();
    }
}
