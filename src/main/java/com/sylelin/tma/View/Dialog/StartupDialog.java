/*
 * Lets the user pick the start-up device from the devices stored in the database, with one button
 * per device. init() reads the saved device index from XMobilePreferences and loads the device
 * list, then builds the buttons so the saved one shows as selected. Tapping a device saves its
 * index back to the preferences and calls the listener's onDismiss. The dialog does not close
 * itself at that point; a Cancel button only dismisses.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

/**
 * Dialog Class
 */
public class StartupDialog extends AppCompatDialog {
    // Listener
    private StartupDialogListener listener = null;
    // Member
    private ArrayList<DeviceModel> models = null;
    private LinearLayout dialog_body;
    /**
     * Stays -1 until the preferences are read; it is compared with each device's index to mark the
     * selected button.
     */
    private int sel_device_idx = -1;
    private Context _context = null;
    XMobilePreferences preferences;

    public StartupDialog(@NonNull Context context) {
        super(context);
        _context = context;
        init();
    }

    public StartupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        _context = context;
        init();
    }

    public StartupDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        _context = context;
        init();
    }

    private void init() {
        preferences = XMobilePreferences.getInstance();
        // The preferences object is set up with this context before any read below.
        preferences.init(_context);

        sel_device_idx = preferences.getSelectDeviceIndex(_context);

        setCancelable(false);
        setContentView(R.layout.dialog_startupview_device);

        dialog_body = findViewById(R.id.dialog_startup_body);

        // makeItems calls size() on this list, so the handler must return a list; an empty list
        // leaves only the Cancel button.
        models = XMobileDbHandler.getInstance().selectDeviceList(_context);

        makeItems(models);

        TextButton textButton = findViewById(R.id.textButton_dialog_startup_bottom_function_cancel);
        // 문자열 설정
        textButton.setText(commonVar.getTextByKey(_context, R.string.popup_common_CANCEL));
        // 스타일 설정
        textButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        textButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void makeItems(ArrayList<DeviceModel> models) {
        for (int i = 0; i < models.size(); i++) {
            DeviceModel model = models.get(i);
            TextButton button = new TextButton(_context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.MATCH_PARENT);
            button.setLayoutParams(params);
            button.setText(model.getDevName());
            button.setUIType(TextButton.TYPE_UI_NORMAL);
            // The button ID holds the device's stored index, not its position in the list;
            // selection and the saved value are both compared with it.
            button.setButtonID(model.getIndex());
            button.setListener(new TextButton.TextButtonListener() {
                @Override
                public void onClick(View view) {
                    selectItem((TextButton)view);
                }
            });
            // Example: a saved index of 3 marks only the button whose device index is 3. If no
            // device matches, no button is selected.
            if (sel_device_idx == button.getButtonID()) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
            dialog_body.addView(button);
        }
    }

    private void selectItem(TextButton button) {
        // Only the stored index and the preference change here; the other buttons keep their
        // selected states.
        sel_device_idx = button.getButtonID();
        // preference
        preferences.setSelectDeviceIndex(_context, sel_device_idx);

        if (listener != null) {
            listener.onDismiss();
        }
    }

    // Listeners
    public interface StartupDialogListener {
        void onItemClick(int idx);
        void onDismiss();
    }

    // set/get Methods
    public void setListener(StartupDialogListener listener) {
        this.listener = listener;
    }
}
