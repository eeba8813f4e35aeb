/*
 * Shows a non-cancelable dialog with two choices, built from the dialog_dst layout; init() styles
 * and labels both buttons in the constructor. Each button passes its click to the registered
 * DstDialogListener as onDst1Click or onDst2Click. Neither button dismisses the dialog, so the
 * listener's code is what closes it. The listener is read at click time, so setListener may be
 * called before or after show.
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
public class DstDialog extends AppCompatDialog {
    // Listener
    private DstDialogListener listener = null;
    // Member
    private Context tar_context = null;
    private TextButton dst1Button = null;
    private TextButton dst2Button = null;


    /**
     * Every constructor saves the context before init(), because the button labels are looked up
     * through tar_context.
     */
    public DstDialog(@NonNull Context context) {
        super(context);
        tar_context = context;
        init();
    }

    public DstDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        tar_context = context;
        init();
    }

    protected DstDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        tar_context = context;
        init();
    }

    private void init() {
        // Back and outside taps cannot close the dialog, so the two buttons are its only exits.
        setCancelable(false);
        setContentView(R.layout.dialog_dst);

        // Width fills the screen and height follows the content; the transparent window background
        // lets the layout's own shape show without the default frame.
        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 뷰 초기화
        dst1Button = findViewById(R.id.text_button_dst_dialog_1);
        dst2Button = findViewById(R.id.text_button_dst_dialog_2);

        initDst1Button();
        initDst2Button();
    }

    private void initDst1Button() {
        // 스타일 설정
        dst1Button.setUIType(TextButton.TYPE_UI_DST_DIALOG);
        // 문자열 설정
        dst1Button.setText(commonVar.getTextByKey(tar_context, R.string.popup_dst_dst_1));
        // 클릭 리스너 설정
        dst1Button.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                // A click that comes before setListener is dropped.
                if (listener != null) {
                    listener.onDst1Click();
                }
            }
        });
    }

    private void initDst2Button() {
        // 스타일 설정
        dst2Button.setUIType(TextButton.TYPE_UI_DST_DIALOG);
        // 문자열 설정
        dst2Button.setText(commonVar.getTextByKey(tar_context, R.string.popup_dst_dst_2));
        // 클릭 리스너 설정
        dst2Button.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDst2Click();
                }
            }
        });
    }

    // Listeners
    public interface DstDialogListener {
        void onDst1Click();
        void onDst2Click();
    }

    // set/get Methods
    public void setListener(DstDialogListener listener) {
        this.listener = listener;
    }
}
