/*
 * Turns per-format mediation ad DTOs into AdSlot requests. Each static method checks its input in
 * the same order and throws IllegalArgumentException on the first failure: a null DTO, then a null
 * context, then an empty codeID. Only after those checks does it copy the DTO's fields into an
 * AdSlot.Builder. The four formats share the deep-link and orientation settings and differ in size
 * handling, style type, video options and reward data.
 */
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

public class AdSlotFactory {
    public static AdSlot createFullScreenSlot(LGMediationAdFullScreenVideoAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(dto.codeID)) {
            // Orientation is 2 only when videoPlayOrientation is exactly 2, and any other value
            // becomes 1; for example 0 gives 1, 2 gives 2 and 3 gives 1.
            AdSlot.Builder baseBuilder = new AdSlot.Builder().setSupportDeepLink(dto.supDeepLink).setOrientation(dto.videoPlayOrientation == 2 ? 2 : 1);
            // expectedImageSize and type are dereferenced without checks, so both must be set on
            // the DTO or building fails with a NullPointerException.
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = dto.expectedImageSize;
            AdSlot.Builder builder = baseBuilder.setImageAdSize(expectedImageSize.width, expectedImageSize.height);
            builder.setAdStyleType(dto.type.getType());
            // Video options are attached only when the DTO carries them; otherwise the builder
            // keeps its own defaults for GDT extras, AdMob volume and mute.
            if (dto.videoOption != null) {
                builder.setTTVideoOption(new TTVideoOption.Builder().setGDTExtraOption(dto.videoOption.getGDTExtraOption()).setAdmobAppVolume(dto.videoOption.getAdMobAppVolume()).setMuted(dto.videoOption.isMuted()).build());
            }
            // Logs the code id and requested size at error level on every successful build.
            LogUtils.e("fun_ad_Mediation 网盟广告", "codeID:" + dto.codeID + ",height:" + dto.expectedImageSize.height + ",width:" + dto.expectedImageSize.width);
            return builder.build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createNativeBannerSlot(LGMediationAdNativeBannerAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(dto.codeID)) {
            // The style type is always the express type, whatever dto.type holds. The width and
            // height go through ScreenUtils.convertSize before use, and the banner size is the
            // fixed constant 6 instead of a DTO value.
            return new AdSlot.Builder().setSupportDeepLink(dto.supDeepLink).setOrientation(dto.videoPlayOrientation == 2 ? 2 : 1).setAdStyleType(LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD.getType()).setImageAdSize(ScreenUtils.convertSize(dto.expectedImageSize.width), ScreenUtils.convertSize(dto.expectedImageSize.height)).setBannerSize(6).build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createRewardVideoSlot(LGMediationAdRewardVideoAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(dto.codeID)) {
            AdSlot.Builder baseBuilder = new AdSlot.Builder().setSupportDeepLink(dto.supDeepLink).setOrientation(dto.videoPlayOrientation == 2 ? 2 : 1);
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = dto.expectedImageSize;
            AdSlot.Builder builder = baseBuilder.setImageAdSize(expectedImageSize.width, expectedImageSize.height);
            // Same setup as the full-screen slot, plus the user id and the reward name, amount and
            // media extra taken from the DTO.
            builder.setAdStyleType(dto.type.getType());
            builder.setUserID(dto.userID);
            builder.setRewardName(dto.rewardName);
            builder.setRewardAmount(dto.rewardAmount);
            builder.setMediaExtra(dto.mediaExtra);
            if (dto.videoOption != null) {
                builder.setTTVideoOption(new TTVideoOption.Builder().setGDTExtraOption(dto.videoOption.getGDTExtraOption()).setAdmobAppVolume(dto.videoOption.getAdMobAppVolume()).setMuted(dto.videoOption.isMuted()).build());
            }
            LogUtils.e("fun_ad_Mediation 网盟广告", "codeID:" + dto.codeID + ",height:" + dto.expectedImageSize.height + ",width:" + dto.expectedImageSize.width);
            return builder.build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }

    public static AdSlot createSplashSlot(LGMediationAdSplashAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        } else if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        } else if (!TextUtils.isEmpty(dto.codeID)) {
            // The splash slot sets no video option and no reward fields, only deep link,
            // orientation, image size and style type.
            AdSlot.Builder builder = new AdSlot.Builder().setSupportDeepLink(dto.supDeepLink).setOrientation(dto.videoPlayOrientation == 2 ? 2 : 1);
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = dto.expectedImageSize;
            return builder.setImageAdSize(expectedImageSize.width, expectedImageSize.height).setAdStyleType(dto.type.getType()).build();
        } else {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
    }
}
