/*
 * Test screen whose debug bar runs two checks on copying a DeviceModel: button 0 assigns one
 * variable to another, button 1 calls clone(), and the other six buttons do nothing. Each check
 * prints both models, sets one field through each of the two variables, prints both again, and
 * then logs a label, "ref::" or "clone::", marking which run the printed output came from.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;

public class A06Activity extends AppCompatActivity {

	private boolean showedDebugBar = true;
	private DebugBar debugBar      = null;

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_a06);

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
				testClone0();
			}

			@Override
			public void onClicked1() {
				testClone1();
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

	private void testClone0() {
		DeviceModel deviceModel0 = new DeviceModel(); deviceModel0.print();
		// Plain assignment copies the reference, so deviceModel0 and deviceModel1 are one object
		// and both later setters change it; the two prints after them show the same values.
		DeviceModel deviceModel1 = deviceModel0;      deviceModel1.print();

		deviceModel1.setDevP2pId("Set A");
		deviceModel0.setDevDvrnsId("Set B");

		deviceModel0.print();
		deviceModel1.print();

		HTLog.debug("ref::Set A");
		HTLog.debug("ref::Set B");
	}

	private void testClone1() {
		DeviceModel deviceModel0 = new DeviceModel();
		try {
			// clone() takes the place of the assignment used in testClone0; the cast narrows its
			// result to DeviceModel.
			DeviceModel deviceModel1 = (DeviceModel) deviceModel0.clone();

			deviceModel0.print();
			deviceModel1.print();

			// The two setters go to different variables, so the prints after them show whether a
			// change made through one model appears in the other.
			deviceModel0.setDevP2pId("Set A");
			deviceModel1.setDevDvrnsId("Set B");

			deviceModel0.print();
			deviceModel1.print();

			HTLog.debug("clone::Set A");
			HTLog.debug("clone::Set B");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

}
