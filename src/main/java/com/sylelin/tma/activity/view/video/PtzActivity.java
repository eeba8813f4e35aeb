/*
 * Runs the pan-tilt-zoom screen as the passive view of a presenter. onCreate builds a
 * PtzPresenter, inflates the layout, and registers that one presenter as listener on the action
 * bar, viewer gestures, joystick, preset picker, bottom bar, loading dialog and alert buttons. The
 * three sliders reach it through small adapters that call its separate zoom, focus and iris
 * handlers. Lifecycle, back key and leave-hint events go straight on to the presenter, which then
 * drives the screen through the PtzInterface.View methods. Methods that may be called from a
 * worker thread check the looper and post view changes to the main thread when needed.
 */
package com.sylelin.tma.activity.view.video;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.BottomBar.PtzBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Joystick;
import com.sylelin.tma.View.Slider;
import com.sylelin.tma.View.SpeedPickerView;
import com.sylelin.tma.View.Viewer.SingleLiveViewer;
import com.sylelin.tma.activity.interfaces.Video.PtzInterface;
import com.sylelin.tma.activity.presenter.Video.PtzPresenter;
import com.jungpasa.common.commonVar;

public class PtzActivity extends AppCompatActivity implements PtzInterface.View {

    /**
     * When false, initDebugBar hides the debug bar; nothing in this class changes it.
     */
    private boolean showedDebugBar = false; // 디버그바 보이기 여부
	/**
	 * Created in initMember before any view is wired, because nearly every init step hands this
	 * object to a view as its listener.
	 */
	private PtzInterface.Presenter ptz_presenter = null;
	
	private LoadingDialog loadingDialog = null;
	/**
	 * Last parameter given to showAlertDialog, kept so getAlertDialogParam can report which alert
	 * is up while the presenter handles its button clicks.
	 */
	private AlertDialogParam alertDialogParam = null;
	/**
	 * Set by both alert methods; when they are called off the main thread, it is assigned only
	 * once the posted runnable has run.
	 */
	private AlertDialog alertDialog = null;

    // Main
	private DebugBar debugBar = null;
	private ActionBar actionBar = null;
	private SingleLiveViewer viewer = null;
	private Joystick joystick = null;
	private Slider zoomSlider = null;
    private Slider focusSlider = null;
    private Slider irisSlider = null;
	private SpeedPickerView presetView = null;
	private PtzBottomBar bottomBar = null;
    private DeviceFunctionDialog deviceFunctionDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Order matters: the presenter must exist before initUI registers it, loadUI must inflate
        // the layout before initUI touches the views, and presenter.onCreate runs last so it meets
        // a fully wired screen.
        initMember();
        loadUI();
        initUI();
        
        ptz_presenter.onCreate();
    }
    
    private void initMember() {
    	ptz_presenter = new PtzPresenter(this);
    }
    
    private void loadUI() {
    	setContentView(R.layout.activity_ptz);
    	
        debugBar = (DebugBar) findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        viewer = (SingleLiveViewer) findViewById(R.id.singleLiveViewer);
        joystick = (Joystick) findViewById(R.id.joystick);
        zoomSlider = (Slider) findViewById(R.id.slider_0);
        focusSlider = (Slider) findViewById(R.id.slider_1);
        irisSlider = (Slider) findViewById(R.id.slider_2);
        presetView = (SpeedPickerView) findViewById(R.id.preset_view);
        bottomBar = (PtzBottomBar) findViewById(R.id.ptzBottomBar);
    }
    
    private void initUI() {
    	initDebugBar();
    	initActionbar();
	    initViewer();
	    initJoystick();
	    initZoomSlider();
	    initFocusSlider();
	    initIrisSlider();
	    initPreset();
	    initBottomBar();
    }
    
	private void initDebugBar() {
        if (showedDebugBar == false)
            debugBar.setVisibility(View.GONE);

        // 클릭 이벤트 제거
		debugBar.setListener(null);
	}
    
    private void initActionbar() {
	    actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_PTZ));
	    
	    actionBar.setRightButton0Visibility(View.GONE);
	    actionBar.setRightButton1Visibility(View.GONE);
	    actionBar.setRightButton2Visibility(View.VISIBLE);
	    
	    actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
	    actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));
	    
	    // When the brand doesn't allow quick view type switching, the view button stays visible
	    // but is disabled and given its disabled icon.
	    if (BrandManager.getInstance().shouldUseQuickViewtype() == false) {
			actionBar.setRightButton2Enabled(false);
			actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
		}
	    
	    actionBar.setListener(ptz_presenter);
    }

	private void initViewer() {
       viewer.setBasicGestureListener(ptz_presenter);
	}
	
	private void initJoystick() {
		joystick.setListener(ptz_presenter);
	}
	
	private void initZoomSlider() {
        // onSlider carries only a progress value and no slider identity, so each slider gets its
        // own adapter that calls the matching presenter handler.
        zoomSlider.setListener(new Slider.SliderListener() {
            @Override
            public void onSlider(int progress) {
                ptz_presenter.onZoomSlider(progress);
            }
        });
        // Every slider starts hidden; the presenter reveals it later through showZoomSlider and
        // its siblings.
        showZoomSlider(false);
    }

    private void initFocusSlider() {
        focusSlider.setIcon0(R.drawable.ic_focus_far_nor);
        focusSlider.setIcon1(R.drawable.ic_focus_near_nor);
        focusSlider.setListener(new Slider.SliderListener() {
            @Override
            public void onSlider(int progress) {
                ptz_presenter.onFocusSlider(progress);
            }
        });
        showFocusSlider(false);
    }

    private void initIrisSlider() {
        irisSlider.setIcon0(R.drawable.ic_iris_open_nor);
        irisSlider.setIcon1(R.drawable.ic_iris_close_nor);
        irisSlider.setListener(new Slider.SliderListener() {
            @Override
            public void onSlider(int progress) {
                ptz_presenter.onIrisSlider(progress);
            }
        });
        showIrisSlider(false);
    }

    private void initPreset() {
        // Preset labels are 1-based: index i gets label i + 1, so the 255 entries run from "1" at
        // index 0 to "255" at index 254.
        String[] pickerVals = new String[255];
        for (int i = 0; i < 255; i++) {
            pickerVals[i] = "" + (i + 1);
        }
        presetView.setVisibility(View.GONE);
        presetView.setPickerVals(pickerVals);
        presetView.reloadPicker();
        presetView.setListener(ptz_presenter);
        showPreset(false);
    }

    private void initBottomBar() {
        bottomBar.setListener(ptz_presenter);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	ptz_presenter.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	ptz_presenter.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	ptz_presenter.onDestroy();
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed and handed to the presenter, so the activity does not finish on
    	// its own; any other key falls through to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		ptz_presenter.onBackButtonClick();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
    	
    	ptz_presenter.onUserLeaveHint();
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Viewer
    //////////////////////////////////////////////////////////////////////////
    
	@Override
	public void displayViewerTitle(int viewerId, final String title) {
		// Views may only be touched on the main thread: on it the title is set at once, otherwise
		// the change is posted with runOnUiThread and happens later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			viewer.setTitle(title);
		}
		else {
			this.runOnUiThread(new Runnable() {
				public void run() {
					viewer.setTitle(title);
				}
			});
		}
	}

	@Override
	public void drawNoImage(int viewerId) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setNoImage(true);
		}
		else {
			this.runOnUiThread(new Runnable() {
				public void run() {
					setNoImage(true);
				}
			});
		}
	}

	@Override
	public void drawNiMediaFrame(int viewerId, NiMediaFrame niMediaFrame) {
		// The frame itself is drawn on the calling thread; only the change to the no-image flag is
		// moved to the main thread.
		viewer.drawNiMediaFrame(niMediaFrame);
		// The flag is cleared only while it is set, so just the first frame after drawNoImage
		// posts a runnable and later frames skip this branch.
		if (viewer.isNoImage()) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				setNoImage(false);
			}
			else {
				this.runOnUiThread(new Runnable() {
					public void run() {
						setNoImage(false);
					}
				});
			}
		}
	}
	
	private void setNoImage(boolean value) {
		viewer.setNoImage(value);
	}
	
	/**
	 * The viewerId argument is not used here or in the other viewer methods; every call goes to
	 * the one viewer field.
	 */
	@Override
	public boolean isNoImage(int viewerId) {
		return viewer.isNoImage();
	}
	
	@Override
	public NiMediaFrame getNiMediaFrame(int viewerId) {
		return viewer.getNiMediaFrame();
	}

	@Override
	public void setScaleType(int scaleType) {
		viewer.setScaleType(scaleType);
	}

	@Override
	public void toggleTopAndBottomBar() {
		// The action bar's visibility stands for both bars, so the bottom bar always follows it
		// and the two never end up out of step through this method.
		if (actionBar.getVisibility() == View.VISIBLE) {
			actionBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
		else {
			actionBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showTopAndBottomBar() {
		// Returns early when the bars already show, so repeated calls change nothing.
		if (actionBar.getVisibility() == View.VISIBLE) return;
		
		actionBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showLoadingDialog(long timeout) {
		// Dismissing the old dialog first means at most one loading dialog is referenced; a repeat
		// call replaces it with one using the new timeout.
		deleteLoadingDialog();
		createLoadingDialog(timeout);
	}

	@Override
	public void hideLoadingDialog() {
		deleteLoadingDialog();
	}
	
	private void createLoadingDialog(long timeout) {
		loadingDialog = new LoadingDialog(this, timeout);  
		loadingDialog.setListener(ptz_presenter);
		loadingDialog.show();
	}
	
	private void deleteLoadingDialog() {
		// The null check makes hideLoadingDialog a no-op when no dialog is showing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void showAlertDialog(AlertDialogParam param) {
		alertDialogParam = param;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(param.getTitle());
		builder.setMessage(param.getMessage());

		// Both buttons report to the presenter as its DialogInterface click listener, which
		// receives the pressed button in its which argument.
		builder.setPositiveButton(param.getPositiveText(), ptz_presenter);
		builder.setNegativeButton(param.getNegativeText(), ptz_presenter);
		
		if (Looper.myLooper() == Looper.getMainLooper()) {
			alertDialog = builder.show();
		}
		else {
			this.runOnUiThread(new Runnable() {
				public void run() {
					alertDialog = builder.show();
				}
			});
		}
	}
	
	@Override
	public void hideAlertDialog() {
		if (alertDialog != null) {
			alertDialog.hide();
		}
	}
	
	@Override
	public AlertDialogParam getAlertDialogParam() {
		return alertDialogParam;
	}

	//////////////////////////////////////////////////////////////////////////
	// PTZ
	//////////////////////////////////////////////////////////////////////////

	@Override
	public void showZoomSlider(boolean state) {
		if (state) {
			zoomSlider.setVisibility(View.VISIBLE);
		}
		else {
			zoomSlider.setVisibility(View.GONE);
		}
	}

	@Override
	public void showFocusSlider(boolean state) {
		if (state) {
			focusSlider.setVisibility(View.VISIBLE);
		}
		else {
			focusSlider.setVisibility(View.GONE);
		}
	}

	@Override
	public void showIrisSlider(boolean state) {
		if (state) {
			irisSlider.setVisibility(View.VISIBLE);
		}
		else {
			irisSlider.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showPreset(boolean state) {
		if (state) {
			// The picker width is copied from the bottom bar's button width each time it is shown,
			// so it follows the bar's current layout.
			presetView.setPickerWidth(bottomBar.getBtnWidth());
			presetView.setVisibility(View.VISIBLE);
		}
		else {
			presetView.setVisibility(View.GONE);
		}
	}

	///////////////////////////////////////////////////////////////////////
    // 장치기능 대화 상자
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void showDeviceFunctionDialog() {
        // Each call builds a new dialog in live view mode, not editable, with the presenter as its
        // listener.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(ptz_presenter);

        deviceFunctionDialog.isEditMode(false);
        deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_LIVE);

        deviceFunctionDialog.show();
    }

    @Override
    public void showDeviceFunctionAlertDialog(String title, String content, String okButtonText, String cancelButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(content);

        // With null listeners both buttons only close the dialog, which AlertDialog does by
        // default on a button click.
        builder.setPositiveButton(okButtonText, null);
        builder.setNegativeButton(cancelButtonText, null);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog = builder.show();
        }
        else {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }
}
