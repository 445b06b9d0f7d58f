package com.ss.union.game.sdk.ad.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * Turns the ad request DTOs into AdSlot objects, validating the DTO, its context and codeID first
 * and throwing IllegalArgumentException on the first missing one.
 */
public class AdSlotFactory {
    public static AdSlot createFullScreenSlot(LGMediationAdFullScreenVideoAdDTO lGMediationAdFullScreenVideoAdDTO) {
        if (lGMediationAdFullScreenVideoAdDTO == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (lGMediationAdFullScreenVideoAdDTO.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(lGMediationAdFullScreenVideoAdDTO.codeID)) {
            // Any videoPlayOrientation other than 2 is sent as 1, so unknown values never reach
            // the builder.
            AdSlot.Builder orientation = new AdSlot.Builder().setSupportDeepLink(lGMediationAdFullScreenVideoAdDTO.supDeepLink).setOrientation(lGMediationAdFullScreenVideoAdDTO.videoPlayOrientation == 2 ? 2 : 1);
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = lGMediationAdFullScreenVideoAdDTO.expectedImageSize;
            // Sizes are passed as given, unlike the banner slot which converts them with
            // ScreenUtils; expectedImageSize must be non-null or this throws.
            AdSlot.Builder imageAdSize = orientation.setImageAdSize(expectedImageSize.width, expectedImageSize.height);
            // type must be non-null; its getType value becomes the ad style.
            imageAdSize.setAdStyleType(lGMediationAdFullScreenVideoAdDTO.type.getType());
            // Without a videoOption no TTVideoOption is set and the SDK defaults apply.
            if (lGMediationAdFullScreenVideoAdDTO.videoOption != null) {
                imageAdSize.setTTVideoOption(new TTVideoOption.Builder().setGDTExtraOption(lGMediationAdFullScreenVideoAdDTO.videoOption.getGDTExtraOption()).setAdmobAppVolume(lGMediationAdFullScreenVideoAdDTO.videoOption.getAdMobAppVolume()).setMuted(lGMediationAdFullScreenVideoAdDTO.videoOption.isMuted()).build());
            }
            // Logged at error level so it shows regardless of log filtering; reads
            // expectedImageSize again, which was already dereferenced above.
            LogUtils.e("fun_ad_Mediation 网盟广告", "codeID:" + lGMediationAdFullScreenVideoAdDTO.codeID + ",height:" + lGMediationAdFullScreenVideoAdDTO.expectedImageSize.height + ",width:" + lGMediationAdFullScreenVideoAdDTO.expectedImageSize.width);
            return imageAdSize.build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createNativeBannerSlot(LGMediationAdNativeBannerAdDTO lGMediationAdNativeBannerAdDTO) {
        if (lGMediationAdNativeBannerAdDTO == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (lGMediationAdNativeBannerAdDTO.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(lGMediationAdNativeBannerAdDTO.codeID)) {
            // Banner always uses the express style regardless of the DTO type, converts the
            // expected size through ScreenUtils.convertSize, and fixes the banner size at 6.
            return new AdSlot.Builder().setSupportDeepLink(lGMediationAdNativeBannerAdDTO.supDeepLink).setOrientation(lGMediationAdNativeBannerAdDTO.videoPlayOrientation == 2 ? 2 : 1).setAdStyleType(LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD.getType()).setImageAdSize(ScreenUtils.convertSize(lGMediationAdNativeBannerAdDTO.expectedImageSize.width), ScreenUtils.convertSize(lGMediationAdNativeBannerAdDTO.expectedImageSize.height)).setBannerSize(6).build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createRewardVideoSlot(LGMediationAdRewardVideoAdDTO lGMediationAdRewardVideoAdDTO) {
        if (lGMediationAdRewardVideoAdDTO == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (lGMediationAdRewardVideoAdDTO.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(lGMediationAdRewardVideoAdDTO.codeID)) {
            AdSlot.Builder orientation = new AdSlot.Builder().setSupportDeepLink(lGMediationAdRewardVideoAdDTO.supDeepLink).setOrientation(lGMediationAdRewardVideoAdDTO.videoPlayOrientation == 2 ? 2 : 1);
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = lGMediationAdRewardVideoAdDTO.expectedImageSize;
            AdSlot.Builder imageAdSize = orientation.setImageAdSize(expectedImageSize.width, expectedImageSize.height);
            imageAdSize.setAdStyleType(lGMediationAdRewardVideoAdDTO.type.getType());
            // Reward fields are copied as given with no checks; null userID or rewardName pass
            // straight to the builder.
            imageAdSize.setUserID(lGMediationAdRewardVideoAdDTO.userID);
            imageAdSize.setRewardName(lGMediationAdRewardVideoAdDTO.rewardName);
            imageAdSize.setRewardAmount(lGMediationAdRewardVideoAdDTO.rewardAmount);
            imageAdSize.setMediaExtra(lGMediationAdRewardVideoAdDTO.mediaExtra);
            if (lGMediationAdRewardVideoAdDTO.videoOption != null) {
                imageAdSize.setTTVideoOption(new TTVideoOption.Builder().setGDTExtraOption(lGMediationAdRewardVideoAdDTO.videoOption.getGDTExtraOption()).setAdmobAppVolume(lGMediationAdRewardVideoAdDTO.videoOption.getAdMobAppVolume()).setMuted(lGMediationAdRewardVideoAdDTO.videoOption.isMuted()).build());
            }
            LogUtils.e("fun_ad_Mediation 网盟广告", "codeID:" + lGMediationAdRewardVideoAdDTO.codeID + ",height:" + lGMediationAdRewardVideoAdDTO.expectedImageSize.height + ",width:" + lGMediationAdRewardVideoAdDTO.expectedImageSize.width);
            return imageAdSize.build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createSplashSlot(LGMediationAdSplashAdDTO lGMediationAdSplashAdDTO) {
        if (lGMediationAdSplashAdDTO == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (lGMediationAdSplashAdDTO.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(lGMediationAdSplashAdDTO.codeID)) {
            AdSlot.Builder orientation = new AdSlot.Builder().setSupportDeepLink(lGMediationAdSplashAdDTO.supDeepLink).setOrientation(lGMediationAdSplashAdDTO.videoPlayOrientation == 2 ? 2 : 1);
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = lGMediationAdSplashAdDTO.expectedImageSize;
            // Splash sets only deep link, orientation, image size and style, with no video option
            // or reward data.
            return orientation.setImageAdSize(expectedImageSize.width, expectedImageSize.height).setAdStyleType(lGMediationAdSplashAdDTO.type.getType()).build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }
}
