/*
 * Inflates a layout holding one text view and fills it from a numeric key through
 * commonVar.getTextByKey with the view's context.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class SubHeaderBar extends LinearLayout {

    private TextView textView = null;

    public SubHeaderBar(Context context) {
        super(context);
        init(null, 0);
    }

    public SubHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SubHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * The attrs and defStyleAttr arguments are not read; appearance comes from the layout.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_sub_header_bar, this, true);

        textView = (TextView) findViewById(R.id.textView_layout_sub_header_bar_0);
    }

    /**
     * The key is passed straight to getTextByKey; this view does no lookup or fallback of its own.
     */
    public void setText(int commonVarKey) {
        textView.setText(commonVar.getTextByKey(getContext(), commonVarKey));
    }
}
