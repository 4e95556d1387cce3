/*
 * Shows a calendar-style date picker in a bottom sheet and reports the result through a single
 * listener. Confirming with the right button reports the picked date with a 1-based month.
 * Cancelling or pressing the left button reports 0, 0, 0. Because the confirm path adds 1 to the
 * month, a reported month of 0 means no date was chosen.
 */
package me.landarex.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.landarex.databinding.DateCalendarPickerBottomDialogBinding;

public class DateCalendarPickerBottomDialog extends BottomSheetDialog {

    private DateCalendarPickerBottomDialogBinding mViewBinding;
    private DialogOnClickListener dialogOnClickListener;

    public DateCalendarPickerBottomDialog(@NonNull Context context) {
        super(context);
        mViewBinding = DateCalendarPickerBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        // Outside taps are ignored, so the sheet closes only through the buttons, back or a swipe
        // that cancels it.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            if (dialogOnClickListener != null) {
                // Cancel and the left button share the 0, 0, 0 result, so a listener cannot tell
                // them apart.
                dialogOnClickListener.onClick(0, 0, 0);
            }
        });

        mViewBinding.leftTextview.setOnClickListener(view -> {
            dismiss();
            if (dialogOnClickListener != null) {
                dialogOnClickListener.onClick(0, 0, 0);
            }
        });

        mViewBinding.rightTextview.setOnClickListener(view -> {
            dismiss();
            if (dialogOnClickListener != null) {
                // The picker counts months from 0, so January comes back as 0 + 1 = 1.
                dialogOnClickListener.onClick(mViewBinding.datePicker.getYear(), mViewBinding.datePicker.getMonth() + 1, mViewBinding.datePicker.getDayOfMonth());
            }
        });
    }

    public void setUpdateDate(int year, int monthOfYear, int dayOfMonth) {
        // Callers pass a 1-based month; for example monthOfYear 3 becomes picker month 2, which is
        // March.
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
