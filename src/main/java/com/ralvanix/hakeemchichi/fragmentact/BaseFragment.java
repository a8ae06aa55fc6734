/*
 * Gives fragments one shared progress dialog that is created on first show and reused, with a hide
 * that tolerates a dialog never shown.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.ralvanix.hakeemchichi.constantclass.DialogUtils;

/**
 * Base Fragment that includes common functionality across app
 */

public class BaseFragment extends Fragment
{
    private Dialog pdProgress;


    public void showProgress()
    {
        // Lazy creation needs getActivity() to return an attached activity on the first call.
        if (pdProgress == null)
        {
            pdProgress = DialogUtils.getInstance().createProgress(getActivity());
        }
        pdProgress.show();

    }

    public void hideProgress()
    {
        // The null and isShowing guard makes hideProgress a no-op before any show or when called
        // twice.
        if (pdProgress != null && pdProgress.isShowing())
        {
            pdProgress.dismiss();
        }
    }

}
