package shared.game.sdk.base.common.lib.presenter;

/**
 * The presenter type of the init fragments (privacy consent, permission request): they keep their
 * logic themselves, so it holds none.
 */
public class InitPresenter {
}
