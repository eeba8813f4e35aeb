/*
 * Test screen for XMobilePreferences. Debug bar button 0 prints the stored preferences, button 1
 * writes a fixed set of five values, and the other buttons do nothing. Pressing 1 and then 0 shows
 * whether the writes were stored. Both actions go through the object returned by getInstance() and
 * pass this activity as the context.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;

public class A07Activity extends AppCompatActivity {

	/**
	 * Read only in initDebugBar during onCreate.
	 */
	private boolean showedDebugBar = true;
	private DebugBar debugBar      = null;

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_a07);

		// initialize
		{
			this.debugBar = (DebugBar)this.findViewById(R.id.debugBar);

			this.initDebugBar();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void initDebugBar() {
		if (this.showedDebugBar == false) {
			this.debugBar.setVisibility(View.GONE);
		}

		this.debugBar.setListener(new DebugBar.DebugBarListener() {
			@Override
			public void onClicked0() {
				testPreference0();
			}

			@Override
			public void onClicked1() {
				testPreference1();
			}

			@Override
			public void onClicked2() {
			}

			@Override
			public void onClicked3() {
			}

			@Override
			public void onClicked4() {
			}

			@Override
			public void onClicked5() {
			}

			@Override
			public void onClicked6() {
			}

			@Override
			public void onClicked7() {
			}
		});
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void testPreference0() {
		XMobilePreferences pref = XMobilePreferences.getInstance();
		// print needs a context, so it is given this activity.
		pref.print(this);
	}

	private void testPreference1() {
		XMobilePreferences pref = XMobilePreferences.getInstance();
		// Each setter takes the activity as its context; apart from the call number string, every
		// value comes from the class's own constants.
		pref.setCallNumber(this, "01099998888");
		pref.setDataType(this, XMobilePreferences.VAL_DATA_TYPE_WIFI_ONLY);
		pref.setEventMaxIndex(this, XMobilePreferences.VAL_EVENT_MAX_INDEX_20);
		pref.setNotiMaxIndex(this, XMobilePreferences.VAL_NOTI_MAX_INDEX_100);
		pref.setLang(this, XMobilePreferences.VAL_LANG_JAP);
	}

}
