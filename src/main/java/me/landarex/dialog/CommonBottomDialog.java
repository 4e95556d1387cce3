/*
 * Shows a bottom sheet with a title and up to two buttons, and reports which button ended it
 * through a single listener slot. Callers set the title and buttons, register a listener, then
 * show it. Pressing a visible button dismisses the sheet and reports false for left and true for
 * right. Cancelling reports the left answer when the left button is visible, otherwise the right
 * answer, so every way of closing produces exactly one callback once a listener is set.
 */
package me.landarex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.landarex.R;
import me.landarex.databinding.CommonBottomDialogBinding;

public class CommonBottomDialog extends BottomSheetDialog {

    /**
     * Android resource ids are never 0, so passing this as the text resource hides a button
     * instead of labelling it.
     */
    public static final int HIDE_BUTTON = 0;

    private CommonBottomDialogBinding mViewBinding;
    private Context context;
    private DialogOnClickListener dialogOnClickListener;

    public CommonBottomDialog(@NonNull Context context) {
        super(context);
        mViewBinding = CommonBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        this.context = context;
        // Button clicks call dismiss, which does not fire this cancel listener, so a click is
        // never reported twice. Example: with the left button hidden, tapping outside reports
        // true.
        setOnCancelListener(dialog -> {
            if (dialogOnClickListener != null) {
                if (mViewBinding.leftTextview.getVisibility() == View.VISIBLE) {
                    if (dialogOnClickListener != null) {
                        dialogOnClickListener.onClick(false);
                    }
                } else {
                    if (dialogOnClickListener != null) {
                        dialogOnClickListener.onClick(true);
                    }
                }
            }
        });
    }

    public void setTitle(int color, int titleRes) {
        mViewBinding.titleTextview.setTextColor(color);
        mViewBinding.titleTextview.setText(titleRes);
    }

    public void setTitle(int color, String title) {
        mViewBinding.titleTextview.setTextColor(color);
        mViewBinding.titleTextview.setText(title);
    }

    public void setLeftText(int color, int textRes, int drawableRes) {
        // A hidden button keeps any earlier click listener, but it cannot be tapped while GONE.
        if (textRes == HIDE_BUTTON) {
            mViewBinding.leftTextview.setVisibility(View.GONE);
        } else {
            mViewBinding.leftTextview.setVisibility(View.VISIBLE);
            mViewBinding.leftTextview.setTextColor(color);
            mViewBinding.leftTextview.setText(textRes);
            mViewBinding.leftTextview.setBackgroundResource(drawableRes);
            // Dismissing before notifying lets the listener open another dialog without this one
            // still showing.
            mViewBinding.leftTextview.setOnClickListener(view -> {
                dismiss();
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(false);
                }
            });
        }
    }

    public void setRightText(int color, int textRes, int drawableRes) {
        if (textRes == HIDE_BUTTON) {
            mViewBinding.rightTextview.setVisibility(View.GONE);
        } else {
            mViewBinding.rightTextview.setVisibility(View.VISIBLE);
            mViewBinding.rightTextview.setTextColor(color);
            mViewBinding.rightTextview.setText(textRes);
            mViewBinding.rightTextview.setBackgroundResource(drawableRes);
            mViewBinding.rightTextview.setOnClickListener(view -> {
                dismiss();
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(true);
                }
            });
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Overrides the framework setTitle so the plain call also writes black text into this
        // layout's title view.
        setTitle(context.getResources().getColor(R.color.black), titleRes);
    }

    public void setTitle(String title) {
        setTitle(context.getResources().getColor(R.color.black), title);
    }

    public void setLeftText(int textRes) {
        // Default styling: blue text on a white outlined background for the left button, versus
        // white on blue for the right.
        setLeftText(context.getResources().getColor(R.color.primary_blue), textRes, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
    }

    public void setRightText(int textRes) {
        setRightText(context.getResources().getColor(R.color.white), textRes, R.drawable.rectangle_radius_24dp_blue_bg);
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addOnClickListener(DialogOnClickListener listener) {
        this.dialogOnClickListener = listener;
    }

    public interface DialogOnClickListener {
        void onClick(boolean rightButton);
    }
}
