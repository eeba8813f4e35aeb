/*
 * Shows a non-cancelable hour, minute and second picker whose plus and minus buttons only report
 * clicks; the dialog never changes the numbers itself. A TimeDialogListener receives each step
 * click, and the shown numbers change only when setTime fills the three text views from a
 * Calendar. OK calls onTimeOkClick without passing a value and then closes; Cancel only closes.
 * init() binds the views, then styles, labels and wires the step buttons before the Cancel and OK
 * buttons.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

import java.util.Calendar;

/*
 * Dialog Class
 */
public class TimeDialog extends AppCompatDialog {
    // Listener
    private TimeDialogListener listener = null;
    // Member
    private Context tar_context = null;
    /**
     * Hour, minute and second each have a plus button, a minus button and a text view; only
     * setTime writes to the text views.
     */
    private TextButton hourPlusTextButton = null;
    private TextButton hourMinusTextButton = null;
    private TextView hourTextView = null;
    private TextButton minPlusTextButton = null;
    private TextButton minMinusTextButton = null;
    private TextView minTextView = null;
    private TextButton secPlusTextButton = null;
    private TextButton secMinusTextButton = null;
    private TextView secTextView = null;
    private TextButton cancelButton = null;
    private TextButton okButton = null;

    /**
     * Every constructor saves the context before init(), because the OK and Cancel labels are
     * looked up through tar_context.
     */
    public TimeDialog(@NonNull Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public TimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        tar_context = context;
        init();
    }

    protected TimeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // Non-cancelable, so the dialog closes only through OK or Cancel.
        setCancelable(false);
        setContentView(R.layout.dialog_time);

        // 뷰 초기화
        hourPlusTextButton = findViewById(R.id.textButton_dialog_time_hour_plus);
        hourMinusTextButton = findViewById(R.id.textButton_dialog_time_hour_minus);
        hourTextView = findViewById(R.id.textView_dialog_time_hour);
        minPlusTextButton = findViewById(R.id.textButton_dialog_time_min_plus);
        minMinusTextButton = findViewById(R.id.textButton_dialog_time_min_minus);
        minTextView = findViewById(R.id.textView_dialog_time_min);
        secPlusTextButton = findViewById(R.id.textButton_dialog_time_sec_plus);
        secMinusTextButton = findViewById(R.id.textButton_dialog_time_sec_minus);
        secTextView = findViewById(R.id.textView_dialog_time_sec);

        // In this layout, id _0 is OK and _1 is Cancel.
        okButton = findViewById(R.id.textButton_dialog_time_0);
        cancelButton = findViewById(R.id.textButton_dialog_time_1);

        // The step buttons are styled and given their + and - labels before their listeners are
        // attached. The OK and Cancel buttons are set up last with text looked up through
        // commonVar.
        initButtonType();
        initPlusText();
        initMinusText();
        initButtonListener();

        initCancelButton();
        initOkButton();
    }

    private void initButtonType() {
        hourPlusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
        minPlusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
        secPlusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
        hourMinusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
        minMinusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
        secMinusTextButton.setUIType(TextButton.TYPE_UI_TIME_PICKER_SUB);
    }

    /**
     * The step labels are literal symbols, not text fetched through commonVar.
     */
    private void initPlusText() {
        hourPlusTextButton.setText("+");
        minPlusTextButton.setText("+");
        secPlusTextButton.setText("+");
    }

    private void initMinusText() {
        hourMinusTextButton.setText("-");
        minMinusTextButton.setText("-");
        secMinusTextButton.setText("-");
    }

    /**
     * Each step button maps to one listener callback and leaves the dialog open, so each tap gives
     * one callback. With no listener set, taps do nothing.
     */
    private void initButtonListener() {
        hourPlusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHourPlusClick();
                }
            }
        });
        hourMinusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHourMinusClick();
                }
            }
        });
        minPlusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMinPlusClick();
                }
            }
        });
        minMinusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMinMinusClick();
                }
            }
        });
        secPlusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecPlusClick();
                }
            }
        });
        secMinusTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecMinusClick();
                }
            }
        });
    }

    /**
     * Cancel closes without any listener callback; since the dialog is non-cancelable, it is the
     * only exit besides OK.
     */
    private void initCancelButton() {
        // 스타일 설정
        cancelButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        // 문자열 설정
        cancelButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_CANCEL));
        // 클릭 리스너 설정
        cancelButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initOkButton() {
        // 스타일 설정
        okButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        // 문자열 설정
        okButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_OK));
        // 클릭 리스너 설정
        okButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                // OK sends no time value; the callback only signals confirmation, and the dialog
                // closes afterwards even without a listener.
                if (listener != null) {
                    listener.onTimeOkClick();
                }
                dismiss();
            }
        });
    }

    // Listeners
    public interface TimeDialogListener {
        /**
         * Six step callbacks, one per button, plus onTimeOkClick for confirmation; none of them
         * takes arguments.
         */
        void onHourPlusClick();

        void onHourMinusClick();

        void onMinPlusClick();

        void onMinMinusClick();

        void onSecPlusClick();

        void onSecMinusClick();

        void onTimeOkClick();

    }

    // set/get Methods
    public void setListener(TimeDialogListener listener) {
        // Read at click time, so it may be set before or after show; taps before it is set are
        // lost.
        this.listener = listener;
    }

    /**
     * Reads HOUR_OF_DAY, so hours show in 24-hour form from 0 to 23.
     */
    public void setTime(Calendar calendar) {
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String min = String.valueOf(calendar.get(Calendar.MINUTE));
        String sec = String.valueOf(calendar.get(Calendar.SECOND));

        // Values are written without padding: 9:05:03 shows as 9, 5 and 3.
        hourTextView.setText(hour);
        minTextView.setText(min);
        secTextView.setText(sec);
    }
}
