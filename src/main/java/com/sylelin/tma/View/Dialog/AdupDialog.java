/*
 * Asks for an ID and a password in a full-width dialog with a transparent window background that
 * back presses and outside touches cannot close. The cancel and OK TextButtons only report to the
 * AdupDialogListener. OK reads both EditTexts, trims them and passes them on, while cancel passes
 * nothing. Neither button closes the dialog, so the listener decides whether to dismiss it or to
 * show a message through setErrorText.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;
import com.jungpasa.common.commonVar;

public class AdupDialog extends AppCompatDialog {
    /**************************************************************************************************************
     * <PRE>
     * 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface AdupDialogListener {
        void onCancelClick();
        /**
         * Both strings arrive trimmed. Typing "  admin " yields "admin", spaces inside the text
         * are kept, and an untouched field yields "".
         */
        void onOkClick(String id, String pw);
    }
    /**************************************************************************************************************
     * <PRE>
     * 함수
     * </PRE>
     **************************************************************************************************************/
    public AdupDialog(Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public AdupDialog(Context context, int theme) {
        super(context, theme);
        tar_context = context;
        init();
    }

    protected AdupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // Back presses and outside touches are ignored, so only the listener's handling of the
        // buttons can close the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_adup);

        // Window sizing is applied after setContentView. It makes the dialog span the full width
        // and fit its content in height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the window's default frame with a transparent one, so only the layout's own
        // views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        idEditText = findViewById(R.id.editText_dialog_adup_0);
        pwEditText = findViewById(R.id.editText_dialog_adup_1);

        errorTextView = findViewById(R.id.textView_dialog_adup);

        cancelTextButton = findViewById(R.id.textButton_dialog_adup_0);
        okTextButton = findViewById(R.id.textButton_dialog_adup_1);

        cancelTextButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);
        okTextButton.setUIType(TextButton.TYPE_UI_XXX_DIALOG_OK_CANCEL);

        // The setup helpers dereference the buttons found above, so they must run after the
        // lookups.
        initCancelButton();
        initOkButton();
    }

    private void initCancelButton() {
        cancelTextButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_CANCEL));

        cancelTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing, and the dialog stays open.
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    private void initOkButton() {
        okTextButton.setText(commonVar.getTextByKey(tar_context, R.string.popup_common_OK));

        okTextButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The fields are read at click time, so the strings reflect whatever the user
                    // has typed up to that moment.
                    String id = idEditText.getText().toString();
                    String pw = pwEditText.getText().toString();

                    // String.trim strips leading and trailing characters up to and including the
                    // space character.
                    String id1 = id.trim();
                    String pw1 = pw.trim();
                    listener.onOkClick(id1, pw1);
                }
            }
        });
    }

    public void setListener(AdupDialogListener listener) {
        HTLog.debug();
        this.listener = listener;
    }

    public void setErrorText(String text) {
        // errorTextView is bound in init, so this can be called any time after construction,
        // including from inside onOkClick.
        errorTextView.setText(text);
    }
    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/
    //listener
    private AdupDialogListener listener = null;
    //editText
    private EditText idEditText = null;
    private EditText pwEditText = null;
    //textView
    private TextView errorTextView = null;
    //cancelTextButton, okTextButton
    private TextButton cancelTextButton = null;
    private TextButton okTextButton = null;

    private Context tar_context;
}
