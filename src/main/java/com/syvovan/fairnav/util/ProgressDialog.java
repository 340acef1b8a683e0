/*
 * Wraps the library progress dialog with the app's icon and spinner images and exposes only show,
 * cancel and isShowing.
 */
package com.syvovan.fairnav.util;

import android.content.Context;

import com.syvovan.zqxh.R;

public class ProgressDialog {
    private final com.c.ctools.dialog.ProgressDialog progress;

    public ProgressDialog(Context context) {
        progress = new com.c.ctools.dialog.ProgressDialog(context);
        progress.setIconResources(R.drawable.icon_app);
        progress.setProgressResources(R.drawable.icon_progress);
        // A tap outside the dialog does not close it.
        progress.setCanceledOnTouchOutside(false);
    }

    public void show() {
        progress.show();
    }

    public void cancel() {
        progress.cancel();
    }

    public boolean isShowing() {
        return progress.isShowing();
    }
}
