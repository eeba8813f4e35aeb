/*
 * Presents a device's functions (live, playback, time search and event search) plus edit and
 * cancel buttons in a dialog that back presses and outside touches cannot close. The four function
 * buttons and edit only forward to the FunctionDialogListener and leave the dialog open. Cancel is
 * the only button that dismisses. setDeviceFunctionMode stores the current view type and calls
 * reloadUI, which hides the button for that type. isEditMode shows or hides the edit button, and
 * BrandManager decides whether event search appears at all.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

public class DeviceFunctionDialog extends AppCompatDialog {
    /**************************************************************************************************************
     * <PRE>
     * 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface FunctionDialogListener {
        /**
         * None of these callbacks closes the dialog, so the receiver must dismiss it when that is
         * wanted.
         */
        void onLiveClick();
        void onPlaybackClick();
        void onTimeSearchClick();
        void onEventSearchClick();
        void onEditClick();
    }
    /**************************************************************************************************************
     * <PRE>
     * 함수
     * </PRE>
     **************************************************************************************************************/
    public DeviceFunctionDialog(Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public DeviceFunctionDialog(Context context, int theme) {
        super(context, theme);
        tar_context = context;
        init();
    }

    public DeviceFunctionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // Back presses and outside touches are ignored, so the cancel button or the listener must
        // close the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_device_function);

        textButton0 = findViewById(R.id.textButton_dialog_device_function_0);
        textButton1 = findViewById(R.id.textButton_dialog_device_function_1);
        textButton2 = findViewById(R.id.textButton_dialog_device_function_2);
        textButton3 = findViewById(R.id.textButton_dialog_device_function_3);
        textButtonBottom1 = findViewById(R.id.textButton_dialog_device_bottom_function_1);
        textButtonBottom2 = findViewById(R.id.textButton_dialog_device_bottom_function_2);


        textButton0.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        textButton1.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        textButton2.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        textButton3.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);

        // The two bottom buttons use the OK/cancel style, not the function-list style of the four
        // buttons above.
        textButtonBottom1.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        textButtonBottom2.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);

        textButton0.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_func_LIVE));
        textButton1.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_func_PLAYBACK));
        textButton2.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_func_TIME_SEARCH));
        textButton3.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_func_EVENT_SEARCH));        
        textButtonBottom1.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_func_EDIT));        
        textButtonBottom2.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_CANCEL));


        // This sets the initial state. reloadUI re-checks the brand each time it runs.
        if(!BrandManager.getInstance().shouldUseEventSearch()){
            textButton3.setVisibility(View.GONE);
        }

        textButton0.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                // Each function button calls its listener method only when a listener is set, and
                // none of them dismisses.
                if (listener != null) {
                    listener.onLiveClick();
                }

            }
        });
        textButton1.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlaybackClick();
                }

            }
        });
        textButton2.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSearchClick();
                }

            }
        });
        textButton3.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEventSearchClick();
                }

            }
        });
        textButtonBottom1.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick();
                }

            }
        });
        textButtonBottom2.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                // This is the only path inside this class that dismisses the dialog.
                dismiss();
            }
        });
    }



    public void setListener(FunctionDialogListener listener) { this.listener = listener; }

    /**
     * editMode is unboxed, so passing null throws NullPointerException. GONE takes the edit button
     * out of the layout rather than leaving an empty slot.
     */
    public void isEditMode(Boolean editMode) {

        if(editMode) {
            textButtonBottom1.setVisibility(View.VISIBLE);
        }
        else {
            textButtonBottom1.setVisibility(View.GONE);
        }
    }

    public void setDeviceFunctionMode(int mode) {
        // The field must be stored before reloadUI runs, because reloadUI reads it to choose which
        // button to hide.
        DEVICE_FUNCTION_MODE = mode;
        reloadUI();
    }

    public int getDeviceFunctionMode() {
        // Returns 0 until setDeviceFunctionMode is first called.
        return DEVICE_FUNCTION_MODE;
    }

    /**
     * All four buttons are made visible first (textButton3 only when the brand uses event search),
     * so the button hidden for an earlier mode comes back. Then at most one is hidden: 1001 hides textButton0, 1002 textButton1, 1004 textButton2
     * and 1003 textButton3. Any other value hides none.
     */
    public void reloadUI() {
        // Example: after a mode of VIEW_TYPE_PB, textButton1 is gone. A later call with
        // VIEW_TYPE_LIVE shows textButton1 again in this reset, and then the checks below hide
        // textButton0.
        textButton0.setVisibility(View.VISIBLE);
        textButton1.setVisibility(View.VISIBLE);
        textButton2.setVisibility(View.VISIBLE);
        // The brand check is repeated here, so a mode change never brings event search back for a
        // brand that turns it off.
        textButton3.setVisibility(BrandManager.getInstance().shouldUseEventSearch() ? View.VISIBLE : View.GONE);

        // hide the button of the mode that is currently active
        if(DEVICE_FUNCTION_MODE == AppDataModel.VIEW_TYPE_LIVE) {
            textButton0.setVisibility(View.GONE);
        }
        if(DEVICE_FUNCTION_MODE == AppDataModel.VIEW_TYPE_PB) {
            textButton1.setVisibility(View.GONE);
        }
        if(DEVICE_FUNCTION_MODE == AppDataModel.VIEW_TYPE_TIME_SEARCH) {
            textButton2.setVisibility(View.GONE);
        }
        if(DEVICE_FUNCTION_MODE == AppDataModel.VIEW_TYPE_EVENT_SEARCH) {
            textButton3.setVisibility(View.GONE);
        }

    }

    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/
    //listener
    private FunctionDialogListener listener = null;
    //textButton0 ~ textButton3, textButtonBottom1, textButtonBottom2
    private TextButton textButton0 = null;
    private TextButton textButton1 = null;
    private TextButton textButton2 = null;
    private TextButton textButton3 = null;
    private TextButton textButtonBottom1 = null;
    private TextButton textButtonBottom2 = null;

    /**
     * Starts at 0, and init does not call reloadUI. Until a mode is set, every function button
     * allowed by the brand stays visible.
     */
    private int DEVICE_FUNCTION_MODE = 0;

    private Context tar_context;
}
