/*
 * Switch-style control that inflates a layout with a background image and separate off and on
 * images into itself. It forwards a click on that layout to an optional listener but never changes
 * its own state on click. The listener has to call setSelected, which copies the value to the
 * layout and all three images so their drawables show the matching state.
 */
package com.sylelin.tma.View.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylelin.tma.R;

public class SwitchButton extends ConstraintLayout {
    private SwitchButtonListener listener = null;

    private ConstraintLayout layout = null;
    private ImageView backgroundImageView = null;
    private ImageView offImageView = null;
    private ImageView onImageView = null;

    public SwitchButton(Context context) {
        super(context);
        init(null, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_switch_button, this, true);

        layout = (ConstraintLayout)findViewById(R.id.constraintLayout_layout_switch_button);
        backgroundImageView = (ImageView)findViewById(R.id.imageView_layout_switch_button_bg);
        offImageView = (ImageView)findViewById(R.id.imageView_layout_switch_button_off);
        onImageView = (ImageView)findViewById(R.id.imageView_layout_switch_button_on);

        // With no listener set, clicks are taken by the layout and do nothing. setListener can
        // replace or clear the listener at any time.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onClick(SwitchButton.this);
                }
            }
        });
    }

    public interface SwitchButtonListener {
        public abstract void onClick(View view);
    }

    public void setListener(SwitchButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Each inner view is set directly, so the images get the value even if they sit deeper
        // than the direct children that ViewGroup.setSelected reaches.
        layout.setSelected(selected);
        backgroundImageView.setSelected(selected);
        offImageView.setSelected(selected);
        onImageView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not cascade to children. Disabling the layout here is what stops
        // clicks from reaching the listener.
        super.setEnabled(enabled);

        layout.setEnabled(enabled);
        backgroundImageView.setEnabled(enabled);
        offImageView.setEnabled(enabled);
        onImageView.setEnabled(enabled);
    }
}
