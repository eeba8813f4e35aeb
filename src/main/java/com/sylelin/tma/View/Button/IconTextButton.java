/*
 * Composite button that inflates an icon-plus-text layout into itself and colors its background
 * and text from theme attributes through Util. A click on the inner layout is handled according to
 * whichever listener setter ran last. setClickListener gives plain clicks. setToggleListener makes
 * each click flip the selected state and then report the new value. setSelected and setEnabled are
 * copied to the inner layout, icon and text, so their state-dependent drawables and colors follow
 * the button.
 */
package com.sylelin.tma.View.Button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class IconTextButton extends LinearLayout {
    /**
     * At most one of the two listeners is set at a time, because each setter below clears the
     * other and sets isToggleMode to match.
     */
    private ClickListener clickListener = null;

    private ToggleListener toggleListener = null;
    private boolean isToggleMode = false;


    private LinearLayout linearLayout = null;
    private ImageView imageView = null;
    private TextView textView = null;

    public IconTextButton(Context context) {
        super(context);
        init(null, 0);
    }

    public IconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IconTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Runs once from each constructor. Inflating with attachToRoot true makes the layout a child
     * of this view, which is why the findViewById calls that follow can find the inner views.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_icon_text_button, this, true);

        linearLayout = (LinearLayout)findViewById(R.id.linearLayout_layout_icon_text_button);
        imageView = (ImageView)findViewById(R.id.imageView_layout_icon_text_button_0);
        textView = (TextView) findViewById(R.id.textView_layout_icon_text_button_0);

        initLayout();
        initTextView();

        // The listener sits on the inner layout, not on this view, so setEnabled has to reach
        // linearLayout for a disabled button to stop delivering clicks.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isToggleMode == false) {
                    onClickDefaultMode();
                } else {
                    onClickToggleMode();
                }
            }

            private void onClickDefaultMode() {
                if(clickListener != null) {
                    clickListener.onClick(IconTextButton.this);
                }
            }

            private void onClickToggleMode() {
                // Uses this class's setSelected so the children flip too. The listener then gets
                // the state after the flip, e.g. true when an unselected button is clicked.
                boolean select = isSelected();
                setSelected(!select);

                if(toggleListener != null) {
                    toggleListener.onToggle(IconTextButton.this, isSelected());
                }
            }
        });
    }

    private void initLayout() {
        int colorLightNavy = Util.attrToColor(getContext(), R.attr.colorHTLightNavy);
        int colorLightBlue = Util.attrToColor(getContext(), R.attr.colorHTLightBlue);
        int colorBlue = Util.attrToColor(getContext(), R.attr.colorHTBlue);

        // Util receives the six colors by position, so reordering them changes the drawable it
        // builds. Here the last two slots are both blue.
        int[] otherColors = new int[] {
                colorLightNavy,
                colorLightBlue,
                colorLightNavy,
                colorLightBlue,
                colorBlue,
                colorBlue
        };

        linearLayout.setBackground(Util.getStateListDrawable(
                otherColors[0],
                otherColors[1],
                otherColors[2],
                otherColors[3],
                otherColors[4],
                otherColors[5]));
    }

    private void initTextView() {
        int colorWhite = Util.attrToColor(getContext(), R.attr.colorHTWhite);
        int colorWhite_ALPHA_10 = Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_10);

        // Uses the same positional order as the background list, with the translucent white in the
        // third and fourth slots and plain white elsewhere.
        int[] otherColors = new int[] {
                colorWhite,
                colorWhite,
                colorWhite_ALPHA_10,
                colorWhite_ALPHA_10,
                colorWhite,
                colorWhite
        };

        textView.setTextColor(Util.getColorStateList(getContext(),
                otherColors[0],
                otherColors[1],
                otherColors[2],
                otherColors[3],
                otherColors[4],
                otherColors[5]));
    }

    public interface ClickListener {
        public abstract void onClick(View view);
    }

    public interface ToggleListener {
        public abstract void onToggle(View view, boolean isNow);
    }

    /**
     * Switching to click mode drops any toggle listener and leaves the selected state as it was.
     * With null, clicks do nothing.
     */
    public void setClickListener(final ClickListener listener) {
        clickListener = listener;
        toggleListener = null;

        isToggleMode = false;
    }

    /**
     * Switching to toggle mode drops any click listener. With null, clicks still flip the selected
     * state, but nobody is notified.
     */
    public void setToggleListener(final ToggleListener listener) {
        clickListener = null;
        toggleListener = listener;

        isToggleMode = true;
    }

    public void setIcon(Drawable icon0, Drawable icon1, Drawable icon2, Drawable icon3, Drawable icon4, Drawable icon5) {
        imageView.setImageDrawable(Util.getStateListDrawable(
                icon0,
                icon1,
                icon2,
                icon3,
                icon4,
                icon5
        ));
    }

    public void setText(int resId) {
        // The id goes through commonVar.getTextByKey instead of TextView.setText(int), so the
        // shown text is whatever that lookup returns.
        textView.setText(commonVar.getTextByKey(getContext(), resId));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        linearLayout.setSelected(selected);
        imageView.setSelected(selected);
        textView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not cascade to children, so each inner view is disabled explicitly
        // here.
        super.setEnabled(enabled);

        linearLayout.setEnabled(enabled);
        imageView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
