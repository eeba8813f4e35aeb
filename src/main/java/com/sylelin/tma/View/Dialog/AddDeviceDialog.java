/*
 * Shows four add-device choices (static, discovery, DVRNS, P2P) as TextButtons in a dialog placed
 * at the top end corner of the window. init inflates the layout, styles the buttons, labels them
 * with localized text and registers the dialog itself as the click listener for all four. It then
 * hides the discovery and P2P entries when BrandManager reports that the brand does not use them.
 * onClick matches the clicked view by reference, calls one AddDeviceDialogListener method and then
 * dismisses. If no listener is set, a click does nothing and the dialog stays open.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

/**
 * Implementing the button listener here lets one onClick serve all four buttons, each told apart
 * by reference.
 */
public class AddDeviceDialog extends AppCompatDialog implements TextButton.TextButtonListener {
    private Context tar_context;

    public AddDeviceDialog(Context context) {
        super(context);
        // Kept for the localized label lookups in init.
        tar_context = context;
        init();
    }

    public AddDeviceDialog(Context context, int theme) {
        super(context, theme);
        tar_context = context;
        init();
    }

    protected AddDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        // The content view must be set before the findViewById calls, or they return null.
        setContentView(R.layout.dialog_add_device);
        textButton0 = findViewById(R.id.textButton_dialog_add_device_0);
        textButton1 = findViewById(R.id.textButton_dialog_add_device_1);
        textButton2 = findViewById(R.id.textButton_dialog_add_device_2);
        textButton3 = findViewById(R.id.textButton_dialog_add_device_3);


        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // END follows the layout direction, so the dialog sits at the top right in left-to-right
        // locales and at the top left in right-to-left ones.
        lp.gravity = Gravity.END | Gravity.TOP;
        window.setAttributes(lp);

        textButton0.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);
        textButton1.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);
        textButton2.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);
        textButton3.setUIType(TextButton.TYPE_UI_XXX_DEVICE_DIALOG);


        // Labels come from commonVar.getTextByKey with the string resource as key, not straight
        // from getString.
        textButton0.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_add_Static));
        textButton1.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_add_Discovery));
        textButton2.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_add_DVRNS));
        textButton3.setText(commonVar.getTextByKey(tar_context, R.string.popup_device_add_P2P));        

        textButton0.setListener(this);
        textButton1.setListener(this);
        textButton2.setListener(this);
        textButton3.setListener(this);

        // GONE removes the entry from the layout so no gap is left. The brand check runs once, at
        // construction.
        if(!BrandManager.getInstance().shouldUseDeviceDiscovery()){
            textButton1.setVisibility(View.GONE);
        }

        if(!BrandManager.getInstance().shouldUseDeviceP2P()){
            textButton3.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The match holds only when TextButton reports the button itself as v, because the
        // comparison is by reference.
        if (v == textButton0) {
            if (listener != null) {
                listener.onStaticClick();
                // The callback runs while the dialog is still showing, and dismiss follows it.
                dismiss();
            }
        }
        else if(v == textButton1){
            if (listener != null) {
                listener.onDiscoveryClick();
                dismiss();
            }
        }
        else if(v == textButton2){
            if (listener != null) {
                listener.onDVRNSClick();
                dismiss();
            }
        }
        else if(v == textButton3){
            if (listener != null) {
                listener.onP2PClick();
                dismiss();
            }
        }
        else {
            // Any view other than the four buttons ends here and is only logged.
            HTLog.debug("");
        }
    }

    /**************************************************************************************************************
     * <PRE>
     * 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface AddDeviceDialogListener {
        /**
         * One method per menu entry. Each is called just before the dialog dismisses.
         */
        void onStaticClick();
        void onDiscoveryClick();
        void onDVRNSClick();
        void onP2PClick();
    }

    /**************************************************************************************************************
     * <PRE>
     * getter setter
     * </PRE>
     **************************************************************************************************************/

    public void setListener(AddDeviceDialogListener listener) { this.listener = listener; }

    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/

    //listener
    AddDeviceDialogListener listener = null;
    //textButton0 ~ textButton3
    TextButton textButton0 = null;
    /**
     * The button fields have package access, so code in the same package can reach them.
     */
    TextButton textButton1 = null;
    TextButton textButton2 = null;
    TextButton textButton3 = null;
}
