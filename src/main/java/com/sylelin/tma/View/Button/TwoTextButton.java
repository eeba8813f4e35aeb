/*
 * Builds a two-line button by inflating layout_two_text_button into this FrameLayout and coloring
 * the inner LinearLayout's background and both TextViews with state lists built from theme
 * attributes. Touches land on the inner LinearLayout, not on this view, and init forwards each
 * click to the TwoTextButtonListener with the outer TwoTextButton as the argument. Selected and
 * enabled state set on this view are copied down to the LinearLayout so its state-list background
 * follows them.
 */
package com.sylelin.tma.View.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

public class TwoTextButton extends FrameLayout {
    /**************************************************************************************************************
     * <PRE>
     * 데이터 형, 이너 클래스, 이넘 정의
     * </PRE>
     **************************************************************************************************************/
    public interface TwoTextButtonListener {
        /**
         * v is always the outer TwoTextButton, never the inner LinearLayout that was actually
         * touched, so receivers can compare it against the button they registered on.
         */
        void onClick(View v);
    }
    /**************************************************************************************************************
     * <PRE>
     * 함수
     * </PRE>
     **************************************************************************************************************/
    public TwoTextButton(Context context) {
        super(context);

        _context = context;

        // A view built in code has no attribute set, so null and a zero style are passed to the
        // shared setup path.
        init(null, 0);
    }

    public TwoTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        _context = context;

        init(attrs, 0);
    }

    public TwoTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        _context = context;

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout,
        // which is why the findViewById calls below find its views. Moving the lookups above this
        // step would leave every field null.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_two_text_button, this, true);

        _frameLayout = findViewById(R.id.frameLayout_layout_two_text_button);

        _linearLayout = findViewById(R.id.linearLayout_layout_two_text_button);

        _textView0 = findViewById(R.id.textView_layout_two_text_button_0);
        _textView1 = findViewById(R.id.textView_layout_two_text_button_1);

        _imageView0 = findViewById(R.id.imageView_layout_two_text_button_0);

        // Both helpers dereference _linearLayout and the text views, so they must run after the
        // lookups.
        initLayout();
        initTextView();

        // The listener field is read at click time, not captured here. setListener can therefore
        // be called after construction, and a null listener turns the click into a no-op.
        _linearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (_listener != null) {
                    // TwoTextButton.this is passed instead of v so callers see the outer button
                    // and not the inner layout.
                    _listener.onClick(TwoTextButton.this);
                }
            }
        });
    }

    private void initLayout() {
        // Colors are resolved from theme attributes once, at construction. Disabled reuses the
        // normal color and disabled-selected reuses the selected color.
        int normal = Util.attrToColor(getContext(), R.attr.colorHTLightNavy);
        int selected = Util.attrToColor(getContext(), R.attr.colorHTLightBlue);
        int disabled = Util.attrToColor(getContext(), R.attr.colorHTLightNavy);
        int disabledSelected = Util.attrToColor(getContext(), R.attr.colorHTLightBlue);
        int pressed = Util.attrToColor(getContext(), R.attr.colorHTBlue);
        int pressedSelected = Util.attrToColor(getContext(), R.attr.colorHTBlue);

        // Both pressed variants resolve to colorHTBlue, so pressing shows the same color whether
        // or not the button is selected.
        _linearLayout.setBackground(Util.getStateListDrawable(normal, selected, disabled, disabledSelected, pressed, pressedSelected));
    }

    private void initTextView() {
        int normal = Util.attrToColor(getContext(), R.attr.colorHTWhite);
        int selected = Util.attrToColor(getContext(), R.attr.colorHTWhite);
        // Disabled and disabled-selected text take colorHTWhite_ALPHA_10. Every other state uses
        // colorHTWhite.
        int disabled = Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_10);
        int disabledSelected = Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_10);
        int pressed = Util.attrToColor(getContext(), R.attr.colorHTWhite);
        int pressedSelected = Util.attrToColor(getContext(), R.attr.colorHTWhite);

        // Each TextView gets its own ColorStateList from a separate call, built from the same six
        // colors.
        _textView0.setTextColor(Util.getColorStateList(getContext(), normal, selected, disabled, disabledSelected, pressed, pressedSelected));
        _textView1.setTextColor(Util.getColorStateList(getContext(), normal, selected, disabled, disabledSelected, pressed, pressedSelected));
    }

    /**
     * The new listener replaces any earlier one, and null stops click reporting.
     */
    public void setListener(TwoTextButtonListener listener) {
        _listener = listener;
    }

    /**
     * The int overloads take a string resource id and the CharSequence overloads set the text
     * directly. Both act on the first TextView.
     */
    public void setText0(int resid) {
        _textView0.setText(resid);
    }

    public void setText0(CharSequence text) {
        _textView0.setText(text);
    }

    /**
     * Like setText0, but for the second TextView.
     */
    public void setText1(int resid) {
        _textView1.setText(resid);
    }

    public void setText1(CharSequence text) {
        _textView1.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // The background drawable is attached to _linearLayout, so it is _linearLayout's own
        // selected state that switches it to the selected colors.
        _linearLayout.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Copying enabled down lets the background show its disabled colors. A disabled view also
        // does not perform its click on touch, so the forwarding listener stops firing.
        _linearLayout.setEnabled(enabled);
    }
    /**************************************************************************************************************
     * <PRE>
     * 변수
     * </PRE>
     **************************************************************************************************************/
    //_listener
    private TwoTextButtonListener _listener = null;
    //_frameLayout
    private FrameLayout _frameLayout = null;
    //_linearLayout
    private LinearLayout _linearLayout = null;
    //_textView0, _textView1
    private TextView _textView0 = null;
    private TextView _textView1 = null;
    //_imageView0
    private ImageView _imageView0 = null;

    /**************************************************************************************************************
     * <PRE>
     *  context
     * </PRE>
     **************************************************************************************************************/
    private Context _context;
}
