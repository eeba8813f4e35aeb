/*
 * Builds a bar of three icon-and-text buttons (snapshot, layout and ratio) and forwards their
 * events to one listener. Each constructor stores the context and then runs init, which inflates
 * the bar's XML, looks up the buttons and sets up each one. Labels are resolved once, through
 * commonVar.getTextByKey with the stored context. The snapshot and ratio buttons report plain
 * clicks. The layout button reports toggle states, and its icon can be swapped later through
 * setLayoutButtonIcon to match a 2, 4, 8 or 16 layout.
 */
package com.sylelin.tma.View.Bar.BottomBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.IconTextButton;
import com.jungpasa.common.commonVar;

public class MultiLiveBottomBar extends LinearLayout {

	/**
	 * Read by the label lookups inside init, so each constructor assigns it before calling init.
	 */
	private Context tar_context = null;
	private MultiLiveBottomBarListener listener = null;

	private IconTextButton snapshotButton = null;
	private IconTextButton layoutButton = null;
	private IconTextButton ratioButton = null;


	public MultiLiveBottomBar(Context context) {
		super(context);
		tar_context = context;
		init();
	}

	public MultiLiveBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		tar_context = context;
		init();
	}

	public MultiLiveBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tar_context = context;
		init();
	}

	private void init() {

		// The inflated children are attached to this view, so the findViewById calls below can
		// find the three buttons.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_multi_live_bottom_bar, this, true);

		// The id suffixes 0, 1 and 2 map to the snapshot, layout and ratio buttons.
		snapshotButton = (IconTextButton) findViewById(R.id.iconTextButton_multi_live_bottom_bar_0);
		layoutButton = (IconTextButton) findViewById(R.id.iconTextButton_multi_live_bottom_bar_1);
		ratioButton = (IconTextButton) findViewById(R.id.iconTextButton_multi_live_bottom_bar_2);

		// Each init method dereferences the button fields, so these calls must follow the lookups.
		initSnapshotButton();
		initLayoutButton();
		initRatioButton();

	}

	private void initSnapshotButton() {

		Drawable normalDrawable		= getResources().getDrawable(R.drawable.ic_snapshot_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.ic_snapshot_press);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.ic_snapshot_dis);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.ic_snapshot_dis);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.ic_snapshot_press);
		// The pressed-selected state goes back to the "nor" image, the reverse of the plain
		// selected state.
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.ic_snapshot_nor);

		// The icon takes six states in a fixed order: normal, selected, disabled,
		// disabled-selected, pressed and pressed-selected. Here, as on the ratio button, the
		// "press" image serves both the selected and the pressed state.
		snapshotButton.setIcon(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable);
		// The label is resolved only here, at construction, so it is not updated afterwards.
		snapshotButton.setText(commonVar.getTextByKey(tar_context, R.string.bottom_xxx_Snapshot));
		snapshotButton.setClickListener(new IconTextButton.ClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, the click is silently dropped.
				if(listener != null)
					listener.onSnapshotClick();
			}
		});

	}

	private void initLayoutButton() {
		// The layout button starts with the 4-layout icons until a caller passes another count.
		setLayoutButtonIcon(4);
		layoutButton.setText(commonVar.getTextByKey(tar_context, R.string.bottom_xxx_Layout));
		// Uses the toggle callback rather than a click callback, so the listener receives the
		// button's checked state. This bar changes no icon or state of its own when the button
		// toggles.
		layoutButton.setToggleListener(new IconTextButton.ToggleListener() {
			@Override
			public void onToggle(View view, boolean checked) {
				if(listener != null)
					listener.onLayoutToggle(checked);
			}
		});
	}

	private void initRatioButton() {

		Drawable normalDrawable		= getResources().getDrawable(R.drawable.ic_ratio_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.ic_ratio_press);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.ic_ratio_dis);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.ic_ratio_dis);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.ic_ratio_press);
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.ic_ratio_nor);

		// The ratio icons follow the same six-state mapping as the snapshot icons.
		ratioButton.setIcon(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable);
		ratioButton.setText(commonVar.getTextByKey(tar_context, R.string.bottom_xxx_Ratio));
		ratioButton.setClickListener(new IconTextButton.ClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null)
					listener.onRatioClick();
			}
		});

	}



	/**
	 * Loads the 4-layout set first and replaces it only for 2, 8 or 16. Any other value, such as 0
	 * or 3, therefore shows the 4-layout icons. For example, with 8 the 4-layout set is loaded and
	 * then overwritten by the 8-layout set. Only the icon changes; the label and toggle listener
	 * stay as set in initLayoutButton.
	 */
	public void setLayoutButtonIcon(int layout) {

		Drawable normalDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_nor);
		Drawable selectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_press);
		Drawable disabledDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_dis);
		Drawable disabledSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_dis);
		Drawable pressedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_press);
		Drawable pressedSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_4_nor);

		// In each replacement set, selected and pressed use the "press" image, disabled and
		// disabled-selected use "dis", and pressed-selected uses "nor".
		if(layout == 2) {
			normalDrawable 		= getResources().getDrawable(R.drawable.ic_layout_2_nor);
			selectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_2_press);
			disabledDrawable 	= getResources().getDrawable(R.drawable.ic_layout_2_dis);
			disabledSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_2_dis);
			pressedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_2_press);
			pressedSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_2_nor);
		}
		else if(layout == 4) {
			// the 4-layout icons are already loaded as the default
		}
		else if(layout == 8) {
			normalDrawable 		= getResources().getDrawable(R.drawable.ic_layout_8_nor);
			selectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_8_press);
			disabledDrawable 	= getResources().getDrawable(R.drawable.ic_layout_8_dis);
			disabledSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_8_dis);
			pressedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_8_press);
			pressedSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_8_nor);
		}
		else if(layout == 16) {
			normalDrawable 		= getResources().getDrawable(R.drawable.ic_layout_16_nor);
			selectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_16_press);
			disabledDrawable 	= getResources().getDrawable(R.drawable.ic_layout_16_dis);
			disabledSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_16_dis);
			pressedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_16_press);
			pressedSelectedDrawable 	= getResources().getDrawable(R.drawable.ic_layout_16_nor);
		}

		layoutButton.setIcon(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable);

	}




	/**
	 * Replaces any earlier listener; passing null makes all three buttons silent.
	 */
	public void setListener(MultiLiveBottomBarListener listener) {
		this.listener = listener;
	}


	/**
	 * One callback per button; onLayoutToggle receives the checked state passed to the button's
	 * toggle listener.
	 */
	public interface MultiLiveBottomBarListener {
		void onSnapshotClick();
		void onLayoutToggle(boolean toggleState);
		void onRatioClick();
	}

}
