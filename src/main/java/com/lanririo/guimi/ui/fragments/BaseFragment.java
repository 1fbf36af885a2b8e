package com.lanririo.guimi.ui.fragments;

import android.support.v4.app.Fragment;

import com.lanririo.guimi.ui.BaseActivity;

/**
 * Base of the app's fragments: hiding the host screen's progress dialog and the text an empty list shows.
 */
public class BaseFragment extends Fragment {

    public void hideDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }

    /** The text shown when a list has nothing in it; a list fragment gives its own. */
    public String getEmptyDataDesc() {
        return "";
    }
}
