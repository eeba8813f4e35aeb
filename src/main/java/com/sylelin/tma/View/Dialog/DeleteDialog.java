/*
 * Offers two delete choices, all devices or selected devices, as TextButtons in a dialog placed at
 * the top end corner of the window. The dialog registers itself as the click listener of both
 * buttons. onClick matches the clicked view by reference, calls onAllClick or onSelectClick on the
 * DeleteDialogListener and then dismisses. With no listener set, clicks leave the dialog open.
 * setText0 and setText1 replace the localized labels set during construction.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

public class DeleteDialog extends AppCompatDialog implements TextButton.TextButtonListener{
    private Context tar_context;

    public DeleteDialog(Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public DeleteDialog(Context context, int theme) {
        super(context, theme);
        tar_context = context;
        init();
    }

    protected DeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    /**************************************************************************************************************
     * <PRE>
     * 함수
     * </PRE>
     **************************************************************************************************************/

    private void init() {
        // The content view must be set before the button lookups, or they return null.
        setContentView(R.layout.dialog_delete_device);
        textButton0 = findViewById(R.id.textButton_dialog_delete_device_0);
        textButton1 = findViewById(R.id.textButton_dialog_delete_device_1);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // END follows the layout direction, so the dialog is pinned to the top right in
        // left-to-right locales and to the top left in right-to-left ones.
        lp.gravity = Gravity.END | Gravity.TOP;
        window.setAttributes(lp);

        textButton0.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);
        textButton1.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);


        textButton0.setText(commonVar.getTextByKey(tar_context, R.string.popup_delete_All_Device));
        textButton1.setText(commonVar.getTextByKey(tar_context, R.string.popup_delete_Select_Device));


        textButton0.setListener(this);
        textButton1.setListener(this);
    }

    @Override
    public void onClick(View v) {
        // The match is by reference, so it holds only when TextButton reports the button itself as
        // v.
        if (v == textButton0) {
            if (listener != null) {
                listener.onAllClick();
                // Dismiss happens after the callback, so the callback runs while the dialog is
                // still visible.
                dismiss();
            }
        }
        else if(v == textButton1){
            if (listener != null) {
                listener.onSelectClick();
                dismiss();
            }
        }

        else {
            // Clicks from any other view end here and are only logged.
            HTLog.debug("");
        }
    }

    /**************************************************************************************************************
     * <PRE>
     * 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface DeleteDialogListener {
        /**
         * onAllClick belongs to the first button and onSelectClick to the second.
         */
        void onAllClick();
        void onSelectClick();
    }

    /**************************************************************************************************************
     * <PRE>
     * getter setter
     * </PRE>
     **************************************************************************************************************/

    public void setListener(DeleteDialogListener listener) {        this.listener = listener;    }

    /**
     * These overwrite the localized labels set in init, and they can be called once construction
     * is done.
     */
    public void setText0(String text) { textButton0.setText(text); };
    public void setText1(String text) { textButton1.setText(text); };
    
    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/

    //listener
    DeleteDialogListener listener = null;

    //textButton0, textButton1
    TextButton textButton0 = null;
    TextButton textButton1 = null;

}
