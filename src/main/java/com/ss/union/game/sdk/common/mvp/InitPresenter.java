package com.ss.union.game.sdk.common.mvp;

/**
 * The presenter type of the init fragments (privacy consent, permission request): they keep their
 * logic themselves, so it holds none.
 */
public class InitPresenter {
}
