/*
 * Shows a centred loading indicator that back and outside taps cannot close, so only the code that
 * showed it can dismiss it.
 */
package me.landarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.landarex.R;
import me.landarex.databinding.LoadingDialogBinding;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // Uses the dialog's own inflater, which carries the dialog theme passed to the
        // constructor.
        setContentView(LoadingDialogBinding.inflate(getLayoutInflater()).getRoot());
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
