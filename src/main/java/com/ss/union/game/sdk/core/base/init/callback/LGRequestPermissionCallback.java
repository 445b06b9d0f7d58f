package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * Answer of PermissionFragment.startRequest: the asked permissions split into granted and denied.
 */
public interface LGRequestPermissionCallback {

    void onRequestPermissionResult(List<String> granted, List<String> denied);
}
