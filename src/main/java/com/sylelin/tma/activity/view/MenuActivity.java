/*
 * Main menu screen that shows four function bars (device, notification, arm and setup) and hands
 * every click, back key, lifecycle event, permission result and dialog button to a MenuPresenter.
 * onCreate builds the presenter, inflates and configures the views, then calls presenter.onCreate.
 * When the intent carries IS_FIRST as true, it goes straight to the device action. The presenter
 * drives dialogs back through showAlertDialog and hideAlertDialog, and the activity keeps the last
 * dialog and its parameters in fields the presenter can read.
 */
package com.sylelin.tma.activity.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.FunctionBar;
import com.sylelin.tma.activity.interfaces.MenuInterface;
import com.sylelin.tma.activity.presenter.MenuPresenter;
import com.jungpasa.common.commonVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MenuActivity extends AppCompatActivity implements MenuInterface.View, FunctionBar.FunctionButtonListener {

	/**
	 * False here, so initDebugBar always hides the debug bar on this screen.
	 */
	private boolean showedDebugBar                 = false;
	private MenuInterface.Presenter presenter      = null;
	/**
	 * Last param passed to showAlertDialog, returned by getAlertDialogParam; it stays set after
	 * the dialog is hidden.
	 */
	private AlertDialogParam alertDialogParam      = null;
	/**
	 * Set by showAlertDialog, either at once or later on the UI thread; null until the first
	 * dialog is shown.
	 */
	private AlertDialog alertDialog                = null;
	private DebugBar debugBar                      = null;
	private ActionBar actionBar                    = null;
	private FunctionBar deviceBar                  = null;
	private FunctionBar notificationBar            = null;
	private FunctionBar armBar                     = null;
	private FunctionBar setupBar                   = null;

	/**
	 * Filled from the IS_FIRST intent extra, which defaults to false when the extra is absent.
	 */
	private Boolean _is_first;
	//------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the presenter is created first so the later presenter calls have a
		// target, and loadUI must run before initUI because initUI uses the views it finds.
		this.initMember();
		this.loadUI();
		this.initUI();
		this.presenter.onCreate();

		// check intent
		_is_first = this.getIntent().getBooleanExtra("IS_FIRST", false);

		// Runs after presenter.onCreate and passes true, whereas a tap on the device bar passes
		// false.
		if(_is_first == true)
		{
			this.presenter.onDeviceClick(true);
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void initMember() {
		// presenter
		{
			this.presenter = new MenuPresenter(this);
		}
	}

	private void loadUI() {
		this.setContentView(R.layout.activity_menu);

		this.debugBar = (DebugBar)             this.findViewById(R.id.debugBar);
		this.actionBar = (ActionBar)           this.findViewById(R.id.actionBar);
		this.deviceBar = (FunctionBar)         this.findViewById(R.id.functionButton_0);
		this.notificationBar = (FunctionBar)   this.findViewById(R.id.functionButton_1);
		// initOem hides the arm bar for brands that do not show it.
		this.armBar = (FunctionBar)            this.findViewById(R.id.functionButton_2);
		this.setupBar = (FunctionBar)          this.findViewById(R.id.functionButton_3);
	}

	private void initUI() {
		this.initDebugBar();
		this.initActionbar();
		this.initFunctionBar();
		this.initOem();
	}

	private void initDebugBar() {
		if (this.showedDebugBar == false) {
			this.debugBar.setVisibility(View.GONE);
		}

        // No listener is attached, so this screen supplies no actions for the debug bar.
        this.debugBar.setListener(null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The superclass runs first, then the presenter receives the same arguments unchanged.
		this.presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initActionbar() {
		this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_FUNCTION_SELECTION));
		this.actionBar.setRightButton0Visibility(View.GONE);
		this.actionBar.setRightButton1Visibility(View.GONE);
		this.actionBar.setRightButton2Visibility(View.GONE);
		// The left button keeps its back icon but is disabled; the hardware back key is handled in
		// onKeyDown instead.
		this.actionBar.setLeftButtonEnabled(false);
		this.actionBar.setLeftButtonIcon(this.getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
	}

	private void initFunctionBar() {
		HTLog.debug("");
		{
			this.deviceBar.setIcon(this.getResources().getDrawable(R.drawable.ic_drawer_devices));
			this.deviceBar.setTitle(commonVar.getTextByKey(this, R.string.function_DEVICE));
			// All four bars share this activity as listener, and onFunctionButtonClick tells them
			// apart by view identity.
			this.deviceBar.setListener(this);
		}

		{
			this.notificationBar.setIcon(this.getResources().getDrawable(R.drawable.ic_drawer_noti));
			this.notificationBar.setTitle(commonVar.getTextByKey(this, R.string.function_NOTIFICATION));
			this.notificationBar.setListener(this);
		}

		{
			this.armBar.setIcon(this.getResources().getDrawable(R.drawable.ic_drawer_security));
			this.armBar.setTitle(commonVar.getTextByKey(this, R.string.function_ARM));
			this.armBar.setListener(this);
		}

		{
			this.setupBar.setIcon(this.getResources().getDrawable(R.drawable.ic_drawer_setup));
			this.setupBar.setTitle(commonVar.getTextByKey(this, R.string.function_SETUP));
			this.setupBar.setListener(this);
		}
	}

	/**
	 * Must run after initFunctionBar, because its device-bar title replaces the one set there when
	 * the brand asks for the watch-video string.
	 */
	private void initOem()
	{
		BrandManager brand = BrandManager.getInstance();

		if(!brand.shouldShowMenuArmBar())
		{
			this.armBar.setVisibility(View.GONE);
		}

		if(!brand.shouldShowMenuNotificationBar())
		{

			this.notificationBar.setVisibility(View.GONE);
		}

		if(brand.shouldSetOemWatchVideoString())
		{
			this.deviceBar.setTitle(commonVar.getTextByKey(this, R.string.oem_watch_video));
		}
	}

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
			// Back is always consumed by returning true, so the activity does not finish by
			// itself; the presenter decides what back does.
			this.presenter.onBackButtonClick();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	public void showAlertDialog(AlertDialogParam alertDialogParam) {
		this.alertDialogParam = alertDialogParam;

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertDialogParam.getTitle());
		builder.setMessage(alertDialogParam.getMessage());
		// The presenter is the click listener for both buttons, so it must implement
		// DialogInterface.OnClickListener; the which argument separates positive from negative.
		builder.setPositiveButton(alertDialogParam.getPositiveText(), this.presenter);
		builder.setNegativeButton(alertDialogParam.getNegativeText(), this.presenter);

		// Dialogs are shown on the main thread. From any other thread the show is posted with
		// runOnUiThread, so alertDialog is updated later, and a hideAlertDialog call made before
		// the post runs acts on the previous dialog or on none.
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			this.alertDialog = builder.show();
		}
		else
		{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					alertDialog = builder.show();
				}
			});

		}
	}

	@Override
	public void hideAlertDialog() {
		if (this.alertDialog != null) {
			// hide() keeps the dialog object and the field still refers to it; the next
			// showAlertDialog replaces the field.
			this.alertDialog.hide();
		}
	}

	@Override
	public AlertDialogParam getAlertDialogParam() {
		return this.alertDialogParam;
	}

	//------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onFunctionButtonClick(View view) {
		// Compares references, so only the four bar instances found in loadUI match; any other
		// view is ignored.
		if (view == this.deviceBar) {
			HTLog.debug("deviceBar");
			this.presenter.onDeviceClick(false);
		} else if (view == this.notificationBar) {
			HTLog.debug("notificationBar");
			this.presenter.onNotificationClick();
		} else if (view == this.armBar) {
			HTLog.debug("armBar");
			this.presenter.onArmClick();
		} else if (view == this.setupBar) {
			HTLog.debug("setupBar");
			this.presenter.onSetupClick();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------

	private void testSaveInternal() {
		File directory = this.getFilesDir();
		String filename = "internal.png";
		this.testSaveCommon(directory, filename);
	}

	private void testSaveExternal() {
		File directory = Environment.getExternalStorageDirectory();
		String filename = "external.png";
		this.testSaveCommon(directory, filename);
	}

	private void testSaveCommon(File directory, String filename) {
		View v = this.getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		Bitmap b = v.getDrawingCache();
		try {
			File f = new File(directory, filename);
			f.createNewFile();
			OutputStream os = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		v.setDrawingCacheEnabled(false);
	}

}
