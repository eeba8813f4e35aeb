/*
 * A labelled entry row built from an inflated layout that supplies a label view and an edit field.
 * The setters pass values straight through: the label comes from a resource key resolved by
 * commonVar, while the field's text, hint and input type are set directly.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class TextFieldsBar extends LinearLayout {

    private TextView textView = null;
    private EditText editText = null;

    public TextFieldsBar(Context context) {
        super(context);
        init(null, 0);
    }
    public TextFieldsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public TextFieldsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_text_fields_bar, this, true);

        textView = (TextView) findViewById(R.id.textView_layout_text_fields_bar_0);
        editText = (EditText) findViewById(R.id.editText_layout_text_fields_bar_0);
    }

    /**
     * The id is handed to commonVar.getTextByKey with the view's context, not to
     * TextView.setText(int).
     */
    public void setText(int id) {
        textView.setText( commonVar.getTextByKey(getContext(), id) );
    }
    public void setEditText(CharSequence text) { editText.setText(text); }
    public void setEditHint(CharSequence text) { editText.setHint(text); }
    public void setEditInputType(int type) { editText.setInputType(type); }
    /**
     * Returns a new String of the field's current contents, so later edits do not change a value
     * already read.
     */
    public String getEditText() { return editText.getText().toString(); }

}
