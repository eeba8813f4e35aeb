/*
 * Minimal screen template that inflates an action bar and a debug bar and titles the action bar
 * with this class's simple name. It forwards action-bar events, the back key and lifecycle calls
 * to a SkeletonPresenter. onCreate creates the presenter before the views so that initActionbar
 * can register it as the action bar's listener.
 */
package com.sylelin.tma.activity.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.activity.interfaces.SkeletonInterface;
import com.sylelin.tma.activity.presenter.SkeletonPresenter;

public class SkeletonActivity extends AppCompatActivity implements SkeletonInterface.View {

	/**
	 * True, so the debug bar stays visible; it is read once during onCreate.
	 */
	private boolean showedDebugBar      = true;
	private SkeletonInterface.Presenter presenter = null;
	private DebugBar debugBar           = null;
	private ActionBar actionbar         = null;

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initMember must come before initUI: initActionbar hands this.presenter to the action
		// bar, and a null presenter would be registered if the order were swapped.
		this.initMember();
		this.loadUI();
		this.initUI();
		this.presenter.onCreate();
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void initMember() {
		// presenter
		{
			this.presenter = new SkeletonPresenter(this);
		}
	}

	private void loadUI() {
		this.setContentView(R.layout.activity_skeleton);

		this.debugBar = (DebugBar)   this.findViewById(R.id.debugBar);
		this.actionbar = (ActionBar) this.findViewById(R.id.actionBar);
	}

	private void initUI() {
		this.initDebugBar();
		this.initActionbar();
	}

	private void initDebugBar() {
		if (this.showedDebugBar == false) {
			this.debugBar.setVisibility(View.GONE);
		}

		this.debugBar.setListener(null);
	}

	private void initActionbar() {
		// getSimpleName gives the runtime class name, so the title reads SkeletonActivity here and
		// a subclass would show its own name.
		this.actionbar.setTitle(this.getClass().getSimpleName());
		this.actionbar.setLeftButtonIcon(this.getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
		this.actionbar.setListener(this.presenter);
	}

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();

		this.presenter.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.presenter.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.presenter.onDestroy();
	}

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the presenter alone decides whether the
			// screen closes.
			this.presenter.onBackButtonClick();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
