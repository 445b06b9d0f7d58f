package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Base of the SDK's dialog fragments: inflates the layout named by getLayoutName and calls the
 * hooks at the matching moments. FragmentDialog shows it over the foreground activity.
 */
public abstract class BaseFragment<Callback, Presenter> extends Fragment {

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
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        initViews();
        onPreShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            rootView.requestFocus();
            onPostShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onHidden();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByName(String name) {
        return (T) rootView.findViewById(ResourceUtils.getId(name, "id"));
    }

    /** Removes this fragment from its activity. */
    public void dismiss() {
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    protected abstract String getLayoutName();

    protected abstract boolean readArguments(Bundle args);

    protected abstract void initViews();

    protected abstract void onPreShow();

    protected abstract void onPostShow();

    protected abstract void onHidden();

    protected abstract boolean isCancelable();
}
