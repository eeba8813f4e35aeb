/*
 * A single clickable row with an icon and a title. A click passes the whole bar to the listener,
 * so one listener can tell several bars apart. Setting the bar's selected or enabled state copies
 * that state to the inner row, whose drawable states follow it.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.R;

public class FunctionBar extends LinearLayout {

    private FunctionButtonListener listener = null;

    private LinearLayout linearLayout = null;
    private ImageView imageView = null;
    private TextView textView = null;

    public FunctionBar(Context context) {
        super(context);
        init(null, 0);
    }

    public FunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * The attrs and defStyleAttr arguments are not read; the row, icon and text come from the
     * layout.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_function_bar, this, true);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout_layout_function_button);
        imageView = (ImageView) findViewById(R.id.imageView_layout_function_button_0);
        textView = (TextView) findViewById(R.id.textView_layout_function_button_0);

        // Only the inner row is clickable. The callback receives FunctionBar.this, not the row, so
        // callers compare against their own FunctionBar references.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FunctionBar.this.listener != null) {
                    FunctionBar.this.listener.onFunctionButtonClick(FunctionBar.this);
                }
            }
        });
    }

    public void setListener(FunctionButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the selected state to the row so its drawable states match the bar.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        linearLayout.setSelected(selected);
    }

    /**
     * Copies the enabled state to the row; under normal Android click handling, a disabled row
     * does not fire its listener.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        linearLayout.setEnabled(enabled);
    }

    public void setIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        textView.setText(title);
    }

    /**
     * The argument is the FunctionBar that was clicked.
     */
    public interface FunctionButtonListener {

        void onFunctionButtonClick(View view);
    }
}
