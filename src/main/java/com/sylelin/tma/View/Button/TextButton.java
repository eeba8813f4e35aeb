/*
 * Text-only button that inflates a layout holding one TextView into itself and forwards clicks on
 * that layout to an optional listener. Its look is not fixed at construction. Callers pick one of
 * the TYPE_UI_ presets with setUIType, which sets the text size from a dimension resource and
 * builds state-dependent text colors and backgrounds from theme attributes through Util.
 * setSelected and setEnabled are copied to the inner layout and text so those state lists follow
 * the button. A caller-chosen integer id can be stored to tell buttons apart.
 */
package com.sylelin.tma.View.Button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class TextButton extends LinearLayout {
    /**
     * setUIType reads theme colors through this field. Every constructor sets it right after
     * super, so it is ready before any caller can run setUIType.
     */
    private Context context = null;

    private TextButtonListener listener = null;

    private LinearLayout linearLayout = null;
    private TextView textView = null;
    private int button_id = 0; // 버튼 식별을 위해 설정

    public TextButton(Context context) {
        super(context);
        this.context = context;
        init(null, 0); // 생성자 마지막에 호출, AttributeSet 은 xml 에 있는 값을 넘겨태로 위한 인수
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    // 초기 설정
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_text_button, this, true);// layout_text_button 에 inflate

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout_layout_text_button);
        textView = (TextView)findViewById(R.id.textView_layout_text_button_0);

        // The listener is on the inner layout, so clicks arrive only while linearLayout is
        // enabled, and the view passed on is this button, not the layout.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onClick(TextButton.this);
                }
            }
        });
    }

    public void setListener(TextButtonListener listener) {
        this.listener = listener;
    }

    public interface TextButtonListener {
        public abstract void onClick(View view);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // The text view also gets the value directly, so it follows even when it is not a direct
        // child of this view.
        linearLayout.setSelected(selected);
        textView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not cascade. Disabling linearLayout here is what stops clicks from
        // reaching the listener.
        super.setEnabled(enabled);

        linearLayout.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    public void setText(int resId) {
        // The id goes through commonVar.getTextByKey instead of TextView.setText(int), so the
        // shown text is whatever that lookup returns.
        textView.setText(commonVar.getTextByKey(getContext(), resId));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public String getText() {
        // The text is converted to a plain String, so styled CharSequence text is also returned
        // as a String.
        return textView.getText().toString();
    }

    /**
     * setUIType compares against these by value, so each must stay distinct. Any other value makes
     * setUIType change nothing.
     */
    public static final int TYPE_UI_DONE = 1;
    public static final int TYPE_UI_QR = 2;
    public static final int TYPE_UI_XXX_DEVICE_DIALOG = 3;
    public static final int TYPE_UI_OPEN_SOURCE = 4;
    public static final int TYPE_UI_GIRD = 5;
    public static final int TYPE_UI_XXX_FUNCTION_DIALOG = 6;
    public static final int TYPE_UI_XXX_DIALOG_OK_CANCEL = 7;
    public static final int TYPE_UI_SPEED = 8;
    public static final int TYPE_UI_TIME_PICKER_SUB = 9;
    public static final int TYPE_UI_DST_DIALOG = 10;
    public static final int TYPE_UI_NORMAL = 11;

    /**
     * Each branch changes only what it touches and resets nothing else, so earlier calls carry
     * over. For example, the gravity and padding from a dialog preset stay after switching to
     * TYPE_UI_DONE, and a preset that sets no text color keeps the previous one. It depends on
     * textView and linearLayout, which init has already found.
     */
    public void setUIType(final int uiType) {
        // Density converts dp to px. On density 2.625 the 16 dp padding below becomes
        // Math.round(42.0) = 42 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        if(uiType == TYPE_UI_DONE) {
            setMyTextSize(R.dimen.title3);

            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            // The third and fourth slots hold the translucent white and the others plain white, in
            // the positional order Util expects.
            int[] otherColors = new int[] {
                    colorWhite,
                    colorWhite,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite,
                    colorWhite
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            int colorDarkNavy = Util.attrToColor(context, R.attr.colorHTDarkNavy);
            int colorBlue = Util.attrToColor(context, R.attr.colorHTBlue);

            // Dark navy and blue alternate except in the third and fourth slots, which are both
            // dark navy.
            int[] otherColors2 = new int[] {
                    colorDarkNavy,
                    colorBlue,
                    colorDarkNavy,
                    colorDarkNavy,
                    colorBlue,
                    colorDarkNavy
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors2[0],
                    otherColors2[1],
                    otherColors2[2],
                    otherColors2[3],
                    otherColors2[4],
                    otherColors2[5]));

        } else if(uiType == TYPE_UI_QR) {
            setMyTextSize(R.dimen.title7);
            // A single fully opaque ARGB white, so unlike most presets the text color is the same
            // in every state.
            textView.setTextColor(0xffffffff);

            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);
            int colorBlue = Util.attrToColor(context, R.attr.colorHTBlue);

            // Same slot pattern as DONE's background, with light blue in place of dark navy.
            int[] otherColors2 = new int[] {
                    colorLightBlue,
                    colorBlue,
                    colorLightBlue,
                    colorLightBlue,
                    colorBlue,
                    colorLightBlue
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors2[0],
                    otherColors2[1],
                    otherColors2[2],
                    otherColors2[3],
                    otherColors2[4],
                    otherColors2[5]));

        } else if(uiType == TYPE_UI_XXX_DEVICE_DIALOG) {
            // Left-aligns the text, which the fixed horizontal padding below keeps off the edges.
            // Top and bottom padding are set to zero.
            linearLayout.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);

            int padding = Math.round(16 * metrics.density);
            linearLayout.setPadding(padding, 0, padding, 0);

            setMyTextSize(R.dimen.title4);

            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);

            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);
            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);

            // The first slot is transparent and the last is plain white. This preset sets no text
            // color, so the text keeps whatever color it already had.
            int[] otherColors = new int[] {
                    Color.TRANSPARENT,
                    colorLightBlue,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorLightBlue,
                    colorWhite
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

        } else if(uiType == TYPE_UI_OPEN_SOURCE) {
            setMyTextSize(R.dimen.sub2);

            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);
            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorGrayBlue = Util.attrToColor(context, R.attr.colorHTGrayBlue);

            // The text changes color by state, while the background stays plain transparent.
            int[] otherColors = new int[] {
                    colorLightBlue,
                    colorWhite,
                    colorGrayBlue,
                    colorGrayBlue,
                    colorWhite,
                    colorLightBlue
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            // setBackgroundColor replaces any state-list background from an earlier call with a
            // flat transparent one, so the background no longer reacts to state.
            linearLayout.setBackgroundColor(Color.TRANSPARENT);

        } else if(uiType == TYPE_UI_GIRD) {
            setMyTextSize(R.dimen.title7);

            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            // Unlike DONE's list, only the third slot is translucent. The fourth is plain white.
            int[] otherColors = new int[] {
                    colorWhite,
                    colorWhite,
                    colorWhite_ALPHA_20,
                    colorWhite,
                    colorWhite,
                    colorWhite
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            int colorLightNavy = Util.attrToColor(context, R.attr.colorHTLightNavy);
            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);
            int colorBlue = Util.attrToColor(context, R.attr.colorHTBlue);

            // Same background list as IconTextButton's initLayout, so both button kinds get
            // matching backgrounds.
            int[] otherColors2 = new int[] {
                    colorLightNavy,
                    colorLightBlue,
                    colorLightNavy,
                    colorLightBlue,
                    colorBlue,
                    colorBlue
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors2[0],
                    otherColors2[1],
                    otherColors2[2],
                    otherColors2[3],
                    otherColors2[4],
                    otherColors2[5]));

        } else if(uiType == TYPE_UI_XXX_FUNCTION_DIALOG) {
            linearLayout.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);

            // Identical to the DEVICE_DIALOG branch except for 24 dp of padding. On density 2.0
            // that gives 48 px on each side.
            int padding = Math.round(24 * metrics.density);
            linearLayout.setPadding(padding, 0, padding, 0);

            setMyTextSize(R.dimen.title4);

            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);

            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);
            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);

            int[] otherColors = new int[] {
                    Color.TRANSPARENT,
                    colorLightBlue,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorLightBlue,
                    colorWhite
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

        } else if(uiType == TYPE_UI_XXX_DIALOG_OK_CANCEL) {
            setMyTextSize(R.dimen.title5);

            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);

            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            // Same color list as DST_DIALOG and NORMAL. This preset differs from them only in its
            // title5 text size.
            int[] otherColors = new int[] {
                    colorWhite,
                    colorLightBlue,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,

                    colorLightBlue,
                    colorWhite
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            linearLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if(uiType == TYPE_UI_SPEED) {
            setMyTextSize(R.dimen.pb_speed_picker);

            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            // All six slots hold the same color, so the text looks identical in every state and
            // only the background below shows a change.
            int[] otherColors = new int[]{
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);

            // The first four slots are transparent and the last two light blue, so only the states
            // mapped to the last two positions get a visible background.
            int[] otherColors2 = new int[] {
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    colorLightBlue,
                    colorLightBlue
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors2[0],
                    otherColors2[1],
                    otherColors2[2],
                    otherColors2[3],
                    otherColors2[4],
                    otherColors2[5]));

        } else if(uiType == TYPE_UI_TIME_PICKER_SUB) {
            // Mirrors the SPEED branch and differs only in the text-size dimension.
            setMyTextSize(R.dimen.time_picker_sub);

            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            int[] otherColors = new int[]{
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));


            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);

            int[] otherColors2 = new int[] {
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    colorLightBlue,
                    colorLightBlue
            };

            linearLayout.setBackground(Util.getStateListDrawable(
                    otherColors2[0],
                    otherColors2[1],
                    otherColors2[2],
                    otherColors2[3],
                    otherColors2[4],
                    otherColors2[5]));

        } else if(uiType == TYPE_UI_DST_DIALOG) {
            // Matches XXX_DIALOG_OK_CANCEL except for using title4 instead of title5.
            setMyTextSize(R.dimen.title4);

            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);
            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            int[] otherColors = new int[] {
                    colorWhite,
                    colorLightBlue,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorLightBlue,
                    colorWhite
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }  else if(uiType == TYPE_UI_NORMAL) {
            // Same as DST_DIALOG, plus a fixed height on the inner layout.
            setMyTextSize(R.dimen.title4);

            int colorWhite = Util.attrToColor(context, R.attr.colorHTWhite);
            int colorLightBlue = Util.attrToColor(context, R.attr.colorHTLightBlue);
            int colorWhite_ALPHA_20 = Util.attrToColor(context, R.attr.colorHTWhite_ALPHA_20);

            int[] otherColors = new int[] {
                    colorWhite,
                    colorLightBlue,
                    colorWhite_ALPHA_20,
                    colorWhite_ALPHA_20,
                    colorLightBlue,
                    colorWhite
            };

            textView.setTextColor(Util.getColorStateList(context,
                    otherColors[0],
                    otherColors[1],
                    otherColors[2],
                    otherColors[3],
                    otherColors[4],
                    otherColors[5]));

            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            // Inside this class, LayoutParams names LinearLayout.LayoutParams. The cast needs the
            // inner layout's parent to have given it that type, and the new height only applies
            // once setLayoutParams requests a fresh layout.
            LayoutParams layoutParams = (LayoutParams)linearLayout.getLayoutParams();
            // 40 dp in pixels. Density 3.0 gives 120 px, and density 2.625 gives Math.round(105.0)
            // = 105 px.
            layoutParams.height = Math.round(40*metrics.density);

            linearLayout.setLayoutParams(layoutParams);

        }
    }

    private void setMyTextSize(int sizeDimenId) {
        // getDimension already returns pixels scaled for the screen. COMPLEX_UNIT_PX keeps
        // setTextSize from scaling them again as sp, its default unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeDimenId));
    }

    /**
     * Returns the value last passed to setButtonID, or 0 if none was set. Nothing in this class
     * reads it.
     */
    public int getButtonID() {
        return button_id;
    }

    public void setButtonID(int id) {
        button_id = id;
    }

    private void setButtonHeight(int height) {
    }
}
