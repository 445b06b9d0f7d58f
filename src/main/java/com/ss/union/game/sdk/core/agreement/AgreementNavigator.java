package com.ss.union.game.sdk.core.agreement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.common.util.ActivityStack;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * Opens the agreement pages; their addresses are string resources.
 */
public final class AgreementNavigator {

    private AgreementNavigator() {
    }

    public static void openUserAgreement(Fragment fragment) {
        open(fragment, "lg_url_user_agreement");
    }

    public static void openPrivacyPolicy(Fragment fragment) {
        open(fragment, "lg_url_privacy_policy");
    }

    public static void openRealNameAgreement(Fragment fragment) {
        open(fragment, "lg_url_real_name_agreement");
    }

    /**
     * Opens the page named by the string resource, from the fragment's activity, else the foreground
     * activity, else the app context in a new task.
     */
    public static void open(Fragment fragment, String urlName) {
        // The address comes from a string resource; an unknown name throws
        // Resources.NotFoundException.
        String url = ResourceUtils.getString(urlName);
        // A fragment no longer attached to an activity falls back to the foreground activity.
        Context context = fragment != null && fragment.getActivity() != null
                ? fragment.getActivity() : ActivityStack.currentActivity();
        if (context == null) {
            context = ContextHolder.getContext();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogUtils.log("AgreementNavigator", "open " + url);
        // With no app that can open the address, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
