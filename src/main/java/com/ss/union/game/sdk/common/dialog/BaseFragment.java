package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Base of the SDK's dialog fragments: inflates the layout named by getLayoutName and calls the
 * hooks at the matching moments. FragmentDialog shows it over the foreground activity.
 */
public abstract class BaseFragment<Callback, Presenter> extends Fragment {

    protected Presenter presenter;
    private Callback callback;
    private View rootView;
    private boolean shown;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is created, so createPresenter can use what
        // readArguments stored. Its boolean result is ignored.
        readArguments(getArguments());
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(ResourceUtils.getId(getLayoutName(), "layout"), container, false);
        // The dialog covers the game: touches stop here, and back closes it when cancelable.
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only ACTION_UP dismisses, so one press closes the dialog once. ACTION_DOWN is
                // consumed too, so back never reaches the activity while this view has focus.
                if (event.getAction() == KeyEvent.ACTION_UP && isCancelable()) {
                    dismiss();
                }
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before initViews, so every hook below can already use it.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
        initViews();
        initListeners();
        initData();
        onViewReady();
        onPreShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the activity. The flag limits requestFocus and
        // onPostShow to the first resume.
        if (!shown) {
            shown = true;
            // The root view needs focus for its key listener to receive back presses.
            rootView.requestFocus();
            onPostShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        // onHidden runs after the presenter has been detached.
        onHidden();
    }

    protected <T extends View> T findViewByName(String name) {
        // Before onCreateView, rootView is null and this throws.
        return rootView.findViewById(ResourceUtils.getId(name, "id"));
    }

    /** Removes this fragment from its activity. */
    public void dismiss() {
        // Does nothing when the fragment is not added, so repeated calls do nothing more.
        if (getFragmentManager() != null && isAdded()) {
            // commitAllowingStateLoss works after state saving, but the removal may then be lost
            // if the activity is restored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    protected abstract String getLayoutName();

    /** Hides the soft keyboard opened for this fragment's views. */
    protected void hideKeyboard() {
        View focus = rootView == null ? null : rootView.findFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected abstract boolean readArguments(Bundle args);

    protected abstract void initViews();

    /** Sets the views' listeners; runs right after initViews. */
    protected void initListeners() {
    }

    /** Loads the fragment's data; runs after initListeners. */
    protected void initData() {
    }

    /** Runs once the views are set up, before onPreShow. */
    protected void onViewReady() {
    }

    /** The fragment's presenter, kept in {@link #presenter}; a BasePresenter gets this as its view. */
    protected Presenter createPresenter() {
        return null;
    }

    /** A page's own back button: closes the page. */
    protected void onCancel() {
        dismiss();
    }

    /** Whether the page shows its own back button. */
    protected boolean isBackVisible() {
        return false;
    }

    protected void onPreShow() {
    }

    protected void onPostShow() {
    }

    protected void onHidden() {
    }

    protected boolean isCancelable() {
        return false;
    }
}
