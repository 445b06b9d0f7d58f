/*
 * onCreate fills ContextHolder and then starts ActivityStack, so both are ready before any
 * activity is created. The data methods answer every call with null or 0.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The SDK's earliest point: created with the app, before any activity, it keeps the context
 * and starts tracking activities. It serves no data.
 */
public class SdkInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        ContextHolder.init(getContext());
        // Tracking is registered only when the application context is an Application; otherwise
        // ActivityStack stays empty and currentActivity returns null.
        if (getContext().getApplicationContext() instanceof Application) {
            ActivityStack.register((Application) getContext().getApplicationContext());
        }
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
