/*
 * Builds a bar of four image buttons that pick a 2, 4, 8 or 16 layout. init inflates the bar's XML
 * into this view, looks up the four ImageViews, then gives each a state-list icon and a click
 * handler. A click first notifies the listener, if one is set, and then highlights that button
 * through selectLayoutButton. Which button is highlighted lives only in the ImageViews' selected
 * flags. Outside code can call selectLayoutButton to move the highlight without any listener
 * callback.
 */
package com.sylelin.tma.View.Bar.BottomBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

public class LayoutBar extends LinearLayout {


	/**
	 * Stays null until setListener is called; while it is null, clicks still move the highlight
	 * but notify no one.
	 */
	private LayoutBarListener listener = null;


	/**
	 * Assigned in init after inflation; the id suffixes 0 to 3 map to the layout counts 2, 4, 8
	 * and 16 in that order.
	 */
	private ImageView layout2ImageView = null;
	private ImageView layout4ImageView = null;
	private ImageView layout8ImageView = null;
	private ImageView layout16ImageView = null;



	/**
	 * Every constructor runs init, so the bar is fully built whichever constructor the inflater or
	 * code uses.
	 */
	public LayoutBar(Context context) {
		super(context);
		init();
	}

	public LayoutBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LayoutBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

		// With attachToRoot true, the inflated children are added to this view, so the
		// findViewById calls below can find them; the inflation must come before those lookups.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_layout_bar, this, true);

		layout2ImageView = (ImageView) findViewById(R.id.imageView_layout_bar_0);
		layout4ImageView = (ImageView) findViewById(R.id.imageView_layout_bar_1);
		layout8ImageView = (ImageView) findViewById(R.id.imageView_layout_bar_2);
		layout16ImageView = (ImageView) findViewById(R.id.imageView_layout_bar_3);

		// These calls dereference the four ImageView fields, so they must follow the lookups
		// above.
		initLayout2();
		initLayout4();
		initLayout8();
		initLayout16();

	}

	private void initLayout2() {

		// The disabled and disabled-selected states reuse the "nor" image, so a disabled button
		// looks the same as an unselected one.
		Drawable normalDrawable		= getResources().getDrawable(R.drawable.tab_layout_2_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_2_sel);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.tab_layout_2_nor);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_2_nor);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.tab_layout_2_press);
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_2_press);

		// The "sel" image is passed as the selected drawable; the "press" image serves both the
		// pressed and the pressed-selected states.
		layout2ImageView.setImageDrawable(Util.getStateListDrawable(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable));
		// The listener is called before the highlight moves.
		layout2ImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HTLog.debug("");
				if(listener != null)
					listener.onLayout2Click();

				// This runs after the listener, so if the listener calls selectLayoutButton with
				// another value, for example 8, this line still leaves the 2-button highlighted.
				selectLayoutButton(2);
			}
		});

	}

	/**
	 * Same pattern as initLayout2, using the 4-layout images and onLayout4Click.
	 */
	private void initLayout4() {

		Drawable normalDrawable		= getResources().getDrawable(R.drawable.tab_layout_4_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_4_sel);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.tab_layout_4_nor);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_4_nor);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.tab_layout_4_press);
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_4_press);

		layout4ImageView.setImageDrawable(Util.getStateListDrawable(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable));
		layout4ImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HTLog.debug("");
				if(listener != null)
					listener.onLayout4Click();

				selectLayoutButton(4);
			}
		});

	}

	/**
	 * Same pattern as initLayout2, using the 8-layout images and onLayout8Click.
	 */
	private void initLayout8() {

		Drawable normalDrawable		= getResources().getDrawable(R.drawable.tab_layout_8_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_8_sel);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.tab_layout_8_nor);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_8_nor);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.tab_layout_8_press);
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_8_press);

		layout8ImageView.setImageDrawable(Util.getStateListDrawable(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable));
		layout8ImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HTLog.debug("");
				if(listener != null)
					listener.onLayout8Click();

				selectLayoutButton(8);
			}
		});

	}

	/**
	 * Same pattern as initLayout2, using the 16-layout images and onLayout16Click.
	 */
	private void initLayout16() {

		Drawable normalDrawable		= getResources().getDrawable(R.drawable.tab_layout_16_nor);
		Drawable selectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_16_sel);
		Drawable disabledDrawable	= getResources().getDrawable(R.drawable.tab_layout_16_nor);
		Drawable disabledSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_16_nor);
		Drawable pressedDrawable	= getResources().getDrawable(R.drawable.tab_layout_16_press);
		Drawable pressedSelectedDrawable	= getResources().getDrawable(R.drawable.tab_layout_16_press);

		layout16ImageView.setImageDrawable(Util.getStateListDrawable(normalDrawable, selectedDrawable, disabledDrawable, disabledSelectedDrawable, pressedDrawable, pressedSelectedDrawable));
		layout16ImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HTLog.debug("");
				if(listener != null)		
					listener.onLayout16Click();

				selectLayoutButton(16);
			}
		});

	}



	/**
	 * Replaces any earlier listener; passing null stops the notifications.
	 */
	public void setListener(LayoutBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears all four selected flags, then sets at most one. A value other than 2, 4, 8 or 16 (for
	 * example 3 or 0) leaves no button highlighted. No listener is called from here.
	 */
	public void selectLayoutButton(int layout) {
		layout2ImageView.setSelected(false);
		layout4ImageView.setSelected(false);
		layout8ImageView.setSelected(false);
		layout16ImageView.setSelected(false);

		if(layout == 2)
			layout2ImageView.setSelected(true);
		else if(layout == 4)
			layout4ImageView.setSelected(true);
		else if(layout == 8)
			layout8ImageView.setSelected(true);
		else if(layout == 16)
			layout16ImageView.setSelected(true);
	}




	/**
	 * One callback per button, each called from that button's click handler before the highlight
	 * changes.
	 */
	public interface LayoutBarListener {
		void onLayout2Click();
		void onLayout4Click();
		void onLayout8Click();
		void onLayout16Click();
	}

}
