/*
 * Wraps a SearchCalendar in a dialog with cancel and OK TextButtons that back presses and outside
 * touches cannot close. Callers prime the calendar with setDate and receive day picks through
 * setSearchCalendarListener, which hands the listener straight to the calendar. OK then notifies
 * the DateDialogListener without passing a date. Both buttons dismiss the dialog.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.SearchCalendar;
import com.jungpasa.common.commonVar;

public class DateDialog extends AppCompatDialog {
    /**************************************************************************************************************
     * <PRE>
     * 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface DateDialogListener {
        /**
         * No date is passed here, so the chosen date must be tracked through the SearchCalendar
         * listener.
         */
        void onDateOkClick();
    }
    /**************************************************************************************************************
     * <PRE>
     * 함수
     * </PRE>
     **************************************************************************************************************/
    public DateDialog(Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public DateDialog(Context context, int theme) {
        super(context, theme);
        tar_context = context;
        init();
    }

    protected DateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // Only the two buttons can close the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_date);

        searchCalendar = findViewById(R.id.searchCalendar);

        cancelButton = findViewById(R.id.textButton_dialog_date_0);
        okButton = findViewById(R.id.textButton_dialog_date_1);

        // Each helper dereferences a view found above, so all lookups must finish first.
        initSearchCalendar();
        initCancelButton();
        initOkButton();
    }

    private void initSearchCalendar() {
    }

    private void initCancelButton() {
        cancelButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        cancelButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_CANCEL));

        cancelButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the DateDialogListener.
                dismiss();
            }
        });
    }

    private void initOkButton() {
        okButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        okButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_OK));

        okButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                HTLog.debug();

                if (listener != null) {
                    // The listener runs while the dialog is still showing. The dismiss below runs
                    // whether or not a listener is set.
                    listener.onDateOkClick();
                }

                dismiss();
            }
        });
    }

    public void setSearchCalendarListener(SearchCalendar.SearchCalendarListener listener) {
        // The listener is not stored in this dialog. It goes straight to the calendar, and any
        // later call replaces it there.
        searchCalendar.setListener(listener);
    }

    public void setListener(DateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the header text first, then the cells for every day of that month, then marks the given
     * day. month is forwarded unchanged, so it follows whatever numbering SearchCalendar uses.
     */
    public void setDate(int year, int month, int day) {
        searchCalendar.setDateText(year, month);
        searchCalendar.setAllDayCell(year, month, true);
        searchCalendar.setSelectedDay(day);
    }
    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/
    //listener
    private DateDialogListener listener = null;
    //searchCalendar
    private SearchCalendar searchCalendar = null;
    //cancelButton, okButton
    private TextButton cancelButton = null;
    private TextButton okButton = null;

    private Context tar_context;
}
