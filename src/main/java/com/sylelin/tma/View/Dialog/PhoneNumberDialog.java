/*
 * Shows a non-cancelable dialog with one text field and Cancel and OK buttons for entering a phone
 * number. init() binds the views, labels and styles the buttons, and wires their clicks. The views
 * are bound in the constructor, so setPhoneNumber can fill the field at any time after
 * construction. OK hands the field's text to the PhoneNumberDialogListener and closes; Cancel
 * closes without calling the listener.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

/*
 * Dialog Class
 */
public class PhoneNumberDialog extends AppCompatDialog {
    // Listener
    private PhoneNumberDialogListener listener = null;
    // Member
    private Context tar_context = null;
    private EditText editText0 = null;
    private TextButton textButton0 = null;
    private TextButton textButton1 = null;

    public PhoneNumberDialog(@NonNull Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public PhoneNumberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        tar_context = context;
        init();
    }

    protected PhoneNumberDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        setCancelable(false);
        setContentView(R.layout.dialog_phone_number);

        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 뷰 초기화
        editText0 = findViewById(R.id.editText_dialog_phone_number_0);
        // In this layout, id _0 is Cancel and _1 is OK.
        textButton0 = findViewById(R.id.textButton_dialog_phone_number_0);
        textButton1 = findViewById(R.id.textButton_dialog_phone_number_1);

        // 문자열 설정
        textButton0.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_CANCEL));
        textButton1.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_OK));

        // 스타일 설정
        textButton0.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        textButton1.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);

        // 클릭 리스너 설정
        textButton0.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                // Cancel only logs and closes; the typed text is not reported.
                HTLog.debug();
                dismiss();
            }
        });
        textButton1.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                HTLog.debug("edit:"+editText0.getText());

                if (listener != null) {
                    // The text is passed as typed, with no trimming or format check, so an empty
                    // field gives an empty string.
                    listener.onOkClick(editText0.getText().toString());
                }
                // The dialog closes after OK whether or not a listener is set, so a click before
                // setListener loses the text.
                dismiss();
            }
        });
    }

    // Listeners
    public interface PhoneNumberDialogListener {
        void onOkClick(String text);
    }

    // set/get Methods
    public void setListener(PhoneNumberDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces whatever is in the field; this is the text OK reports unless the user edits it.
     */
    public void setPhoneNumber(String phoneNumber) {
        editText0.setText(phoneNumber);
    }
}
