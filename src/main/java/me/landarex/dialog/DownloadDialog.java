/*
 * Shows a centred progress dialog that back and outside taps cannot close, so only code can
 * dismiss it. The layout is built in onCreate, and progress is then pushed through setProgressBar.
 */
package me.landarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.landarex.R;
import me.landarex.databinding.DownloadDialogBinding;

public class DownloadDialog extends Dialog {

    private DownloadDialogBinding mViewBinding;
    private Context mContext;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_LoadingDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        mViewBinding = DownloadDialogBinding.inflate(LayoutInflater.from(mContext));
        setContentView(mViewBinding.getRoot());
        // Progress runs from 0 to 10000 on a fine scale; for example 2500 fills a quarter of the
        // bar.
        mViewBinding.downloadProgressbar.setMax(10000);
        mViewBinding.downloadProgressbar.setProgress(0);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key cannot close the dialog while the download runs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * mViewBinding is only assigned in onCreate, so this must be called after the dialog has been
     * created, for example after show.
     */
    public void setProgressBar(int progress) {
        mViewBinding.downloadProgressbar.setProgress(progress);
    }
}
