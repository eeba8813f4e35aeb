/*
 * Backs the language settings screen. It holds the Activity and view, and the only action it takes
 * is finishing the Activity on a back or left click. The lifecycle and right-button callbacks only
 * log.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.interfaces.Setup.LanguageInterface;

public class LanguagePresenter implements LanguageInterface.Presenter{
	
	private Activity activity														= null;
	private LanguageInterface.View view												= null;

	public LanguagePresenter(LanguageInterface.View view) {
		HTLog.debug();
		
		// The view must also be an Activity, or this cast throws ClassCastException.
		this.activity																= (Activity) view;
		this.view																	= view;
	}

	public void onCreate() {
		HTLog.debug();
	}

	public void onResume() {
		HTLog.debug();

	}
	public void onPause() {
		HTLog.debug();
	}
	public void onDestroy() {
		HTLog.debug();
	}
	/**
	 * Unlike the left click, the back button finishes without logging first.
	 */
	public void onBackButtonClick()													{executeFinish();}

	private void executeFinish()													{activity.finish();}

	public void onLeftClick()														{HTLog.debug();executeFinish();}
	public void onRight0Click()														{HTLog.debug();}
	public void onRight1Click()														{HTLog.debug();}
	public void onRight2Click()														{HTLog.debug();}
}
