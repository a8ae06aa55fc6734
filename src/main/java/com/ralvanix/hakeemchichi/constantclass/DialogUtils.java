/*
 * A lazily created single instance offers two dialog helpers: a progress dialog returned unshown,
 * and an alert posted to the main thread. The instance holds no state of its own.
 */
package com.ralvanix.hakeemchichi.constantclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ralvanix.hakeemchichi.R;

public class DialogUtils {

    private static DialogUtils instance;

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /* returns the progress dialog unshown; the caller keeps it and shows or dismisses it */
    public Dialog createProgress(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /* callable from any thread: the dialog is shown on the main thread; OK only dismisses it */
    public void showAlertDialog(final String title, final String message, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This check runs on the main thread when the post runs, because the activity may
                // have started finishing after the call. No dialog is then added to a closing
                // window.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }
}
