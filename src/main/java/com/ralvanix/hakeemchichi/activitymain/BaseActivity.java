/*
 * Adds one reusable progress dialog to activities, created on first showProgress and reused
 * afterwards.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.ralvanix.hakeemchichi.constantclass.DialogUtils;

public class BaseActivity extends AppCompatActivity {
    private Dialog pdProgress;
    protected void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogUtils.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    protected void hideProgress() {
        // Safe to call when the dialog was never created or is already dismissed; both cases do
        // nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
