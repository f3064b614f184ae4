/*
 * Wraps a ProgressDialog that touches outside the dialog cannot cancel. Callers show it with the
 * title stored at construction or with a one-off message, then close it with progressDismiss. Each
 * show inflates a fresh layout_loading_data view, writes the message into its tv_msg, and uses
 * that view as the dialog's content in place of the default progress UI.
 */
package com.example.youshi.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.youshi.R;

public class LoadingProgress {
    public ProgressDialog progressDialog;
    public String mTitle;

    public LoadingProgress(Activity pActivity, String pTitle) {
        this.mTitle = pTitle;
        progressDialog = new ProgressDialog(pActivity);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public LoadingProgress(Context pContext, String pTitle) {
        this.mTitle = pTitle;
        progressDialog = new ProgressDialog(pContext);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog() {
        // If the dialog is already showing, nothing happens, so a changed mTitle appears only on
        // the next show after a dismiss.
        if (!progressDialog.isShowing()) {
            View progressView = View.inflate(progressDialog.getContext(), R.layout.layout_loading_data, null);
            TextView tv_msg = ((TextView) progressView.findViewById(R.id.tv_msg));
            tv_msg.setText(mTitle);
            progressDialog.show();

            // This runs after show(), because the dialog builds its own layout the first time it
            // is shown and would replace a view set earlier.
            progressDialog.setContentView(progressView);
        }
    }

    public void showProgressDialog(String pStr) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            View progressView = View.inflate(progressDialog.getContext(), R.layout.layout_loading_data, null);
            TextView tv_msg = ((TextView) progressView.findViewById(R.id.tv_msg));
            tv_msg.setText(pStr);
            progressDialog.show();

            progressDialog.setContentView(progressView);
        }

    }

    /**
     * This only dismisses a dialog that is showing, so extra calls do nothing.
     */
    public void progressDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
