package com.ss.union.game.sdk.common.mvp;

/**
 * Base of the SDK's presenters: holds the view that BaseFragment attaches while its views exist.
 */
public abstract class BasePresenter<View> {

    private View view;

    public void attachView(View view) {
        // BaseFragment calls this from onViewCreated and calls detachView from onDestroyView.
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** The attached view, or null once the fragment's views are gone. */
    protected View getView() {
        return view;
    }
}
