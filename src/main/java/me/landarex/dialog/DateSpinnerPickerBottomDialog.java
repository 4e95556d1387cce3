/*
 * Shows a spinner-style date picker in a bottom sheet that closes through a single done button.
 * Done dismisses the sheet and reports the picked date with a 1-based month. Any other way of
 * closing sends no callback.
 */
package me.landarex.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.landarex.databinding.DateSpinnerPickerBottomDialogBinding;

public class DateSpinnerPickerBottomDialog extends BottomSheetDialog {

    private DateSpinnerPickerBottomDialogBinding mViewBinding;
    private DialogOnClickListener dialogOnClickListener;

    public DateSpinnerPickerBottomDialog(@NonNull Context context) {
        super(context);
        mViewBinding = DateSpinnerPickerBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        // Outside taps do nothing, leaving done as the only path that reports a date.
        setCanceledOnTouchOutside(false);
        mViewBinding.doneTextview.setOnClickListener(view -> {
            dismiss();
            if (dialogOnClickListener != null) {
                // getMonth is 0-based, so adding 1 makes December come back as 11 + 1 = 12.
                dialogOnClickListener.onClick(mViewBinding.datePicker.getYear(), mViewBinding.datePicker.getMonth() + 1, mViewBinding.datePicker.getDayOfMonth());
            }
        });
    }

    public void setUpdateDate(int year, int monthOfYear, int dayOfMonth) {
        // Converts the caller's 1-based month back to the picker's 0-based one, for example 12 to
        // 11.
        mViewBinding.datePicker.updateDate(year, monthOfYear - 1, dayOfMonth);
    }

    public void setMaxDate(long maxDate) {
        mViewBinding.datePicker.setMaxDate(maxDate);
    }

    public void setMinDate(long minDate) {
        mViewBinding.datePicker.setMinDate(minDate);
    }

    public void addOnClickListener(DialogOnClickListener listener) {
        this.dialogOnClickListener = listener;
    }

    public interface DialogOnClickListener {
        void onClick(int year, int month, int dayOfMonth);
    }
}
