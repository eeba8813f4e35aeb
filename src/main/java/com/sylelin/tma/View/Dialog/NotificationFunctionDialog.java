/*
 * Shows a menu of up to six action buttons for a notification; Live and Playback are always shown,
 * and setFunctionType chooses which other buttons appear. init() binds, styles and labels all six
 * buttons and wires each one to a FunctionDialogListener callback. It then applies TYPE_FUNC_DEF,
 * so only Live and Playback are visible at first. Every button notifies the listener, if one is
 * set, and then dismisses the dialog. Callers can call setFunctionType again after construction to
 * switch the visible set.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

/*
 * Dialog Class
 */
public class NotificationFunctionDialog extends AppCompatDialog {
    // Type
    public static final int TYPE_FUNC_DEF = 0;              // Live, Playback
    /**
     * These values, starting with TYPE_FUNC_DEF, are the ones setFunctionType accepts. Each names
     * the buttons shown on top of Live and Playback, and any other value behaves like
     * TYPE_FUNC_DEF.
     */
    public static final int TYPE_FUNC_ADD_IOT = 1;          // + IOT/ETC
    public static final int TYPE_FUNC_ADD_IOT_REPEAT = 2;   // + IOT/ETC, Repeat Release
    public static final int TYPE_FUNC_ADD_POWER = 3;        // + Power/ETC
    public static final int TYPE_FUNC_ADD_REPEAT = 4;       // + Repeat Release
    public static final int TYPE_FUNC_ADD_CALL = 5;         // + Phone
    public static final int TYPE_FUNC_ADD_REPEAT_CALL = 6;  // + Repeat Release, Phone
    // Listener
    private FunctionDialogListener listener = null;
    // Member
    private Context tar_context = null;
    /**
     * Buttons are bound by the order of their layout ids, _0 through _5, so renumbering those ids
     * changes which callback each button drives.
     */
    private TextButton liveButton = null;
    private TextButton PlaybackButton = null;
    private TextButton iotButton = null;
    private TextButton powerButton = null;
    private TextButton repeatButton = null;
    private TextButton phoneButton = null;


    public NotificationFunctionDialog(@NonNull Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public NotificationFunctionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        tar_context = context;
        init();
    }

    public NotificationFunctionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // setCancelable is not called here, so cancelling follows the Dialog default or the value
        // passed to the three-argument constructor.
        setContentView(R.layout.dialog_notification_function);

        // Full width, content height and a transparent window background let the layout's own
        // shape show.
        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 뷰 초기화
        liveButton = findViewById(R.id.textButton_dialog_notification_function_0);
        PlaybackButton = findViewById(R.id.textButton_dialog_notification_function_1);
        iotButton = findViewById(R.id.textButton_dialog_notification_function_2);
        powerButton = findViewById(R.id.textButton_dialog_notification_function_3);
        repeatButton = findViewById(R.id.textButton_dialog_notification_function_4);
        phoneButton = findViewById(R.id.textButton_dialog_notification_function_5);

        // 스타일 설정
        liveButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        PlaybackButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        iotButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        powerButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        repeatButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);
        phoneButton.setUIType(TextButton.TYPE_UI_XXX_FUNCTION_DIALOG);

        // setText
        liveButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_Live));
        PlaybackButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_Playback));
        iotButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_IoT_ETC));
        powerButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_Power_ETC));
        repeatButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_Noti_Clear));
        phoneButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_noti_Go_Phone));

        // 클릭 리스너 설정
        liveButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before dismiss(), so its handler runs while the dialog
                // is still showing; dismiss runs even without a listener.
                if (listener != null) {
                    listener.onLiveClick();
                }
                dismiss();
            }
        });
        PlaybackButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlaybackClick();
                }
                dismiss();
            }
        });
        iotButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onIotClick();
                }
                dismiss();
            }
        });
        powerButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPowerClick();
                }
                dismiss();
            }
        });
        repeatButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRepeatReleaseClick();
                }
                dismiss();
            }
        });
        phoneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCallClick();
                }
                dismiss();
            }
        });

        // Applied last, so the dialog opens with only Live and Playback until a caller picks
        // another type.
        setFunctionType(TYPE_FUNC_DEF);
    }

    // Listeners
    public interface FunctionDialogListener {
        /**
         * Each callback matches one button. The dialog closes itself after any of them, so
         * implementations need not call dismiss.
         */
        void onLiveClick();
        void onPlaybackClick();
        void onIotClick();
        void onPowerClick();
        void onRepeatReleaseClick();
        void onCallClick();

    }

    // set/get Methods
    public void setListener(FunctionDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Every button is first reset to the default state, so each call replaces the previous set
     * instead of adding to it.
     */
    public void setFunctionType(int type) {
        liveButton.setVisibility(View.VISIBLE);
        PlaybackButton.setVisibility(View.VISIBLE);
        iotButton.setVisibility(View.GONE);
        powerButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);

        // Example: TYPE_FUNC_ADD_REPEAT_CALL (6) keeps Live and Playback from the reset and turns
        // on Repeat Release and Phone, for four buttons. TYPE_FUNC_ADD_POWER (3) gives three.
        switch (type) {
            case TYPE_FUNC_DEF:
                break;
            case TYPE_FUNC_ADD_IOT:
                iotButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_FUNC_ADD_IOT_REPEAT:
                iotButton.setVisibility(View.VISIBLE);
                repeatButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_FUNC_ADD_POWER:
                powerButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_FUNC_ADD_REPEAT:
                repeatButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_FUNC_ADD_CALL:
                phoneButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_FUNC_ADD_REPEAT_CALL:
                repeatButton.setVisibility(View.VISIBLE);
                phoneButton.setVisibility(View.VISIBLE);
                break;
            // Unknown values, such as -1 or 7, land here and keep the two default buttons.
            default:
                break;
        }
    }
}
