/*
 * Runs the single live view screen as the passive view of a SingleLivePresenter. onCreate builds
 * the presenter, inflates the layout and registers it as listener for the action bar, viewer
 * gestures, bottom bar, loading dialog and alert buttons. Lifecycle callbacks, the back key, the
 * leave hint and activity results are forwarded to it unchanged. The presenter calls back through
 * SingleLiveInterface.View to set the title, draw frames, toggle the bars, switch the audio icon,
 * enable the dewarp button and open dialogs. Calls that may arrive on a worker thread check the
 * looper and post their view changes to the main thread.
 */
package com.sylelin.tma.activity.view.video;

import android.content.Intent;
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
import com.sylelin.tma.View.Bar.BottomBar.SingleLiveBottomBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Viewer.SingleLiveViewer;
import com.sylelin.tma.activity.interfaces.Video.SingleLiveInterface;
import com.sylelin.tma.activity.presenter.Video.SingleLivePresenter;

public class SingleLiveActivity extends AppCompatActivity implements SingleLiveInterface.View{ 

    private boolean showedDebugBar = false; // 디버그바 보이기 여부
	/**
	 * Created in initMember before initUI, which hands it to each view as listener.
	 */
	private SingleLiveInterface.Presenter single_presenter = null;
	
	private LoadingDialog loadingDialog = null;
	private AlertDialogParam alertDialogParam = null;
	private AlertDialog alertDialog = null;
	
	// Main
	private DebugBar debugBar = null;
	private ActionBar actionBar = null;
	private SingleLiveViewer viewer = null;
	private SingleLiveBottomBar bottomBar = null;
    private DeviceFunctionDialog deviceFunctionDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the presenter must exist and the layout must be inflated before initUI
        // wires listeners, and presenter.onCreate runs only after the screen is fully set up.
        initMember();
        loadUI();
        initUI();
        
        single_presenter.onCreate();
    }
    
    private void initMember() {
    	single_presenter = new SingleLivePresenter(this);
    }
    
    private void loadUI() {
    	setContentView(R.layout.activity_single_live);
    	
    	debugBar = (DebugBar) findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        viewer = (SingleLiveViewer) findViewById(R.id.singleLiveViewer);
        bottomBar = (SingleLiveBottomBar) findViewById(R.id.singleLiveBottomBar);
    }
    
    private void initUI() {
    	initDebugBar();
    	initActionbar();
	    initViewer();
	    initBottomBar();
    }
    
	private void initDebugBar() {
        if (showedDebugBar == false)
            debugBar.setVisibility(View.GONE);

        // 클릭 이벤트 제거
		debugBar.setListener(null);
	}
    
    private void initActionbar() {
	    // Starts empty; displayViewerTitle writes the title into this action bar later.
	    actionBar.setTitle("");
	    
	    // Right button 0 carries the audio icon that setSelectedAudioIcon swaps, button 1 the view
	    // button, and button 2 is hidden on this screen.
	    actionBar.setRightButton0Visibility(View.VISIBLE);
	    actionBar.setRightButton1Visibility(View.VISIBLE);
	    actionBar.setRightButton2Visibility(View.GONE);
	    
	    actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
	    actionBar.setRightButton0Icon(getResources().getDrawable(R.drawable.ic_audio_off_nor));
	    actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_nor));
	    
	    // When the brand doesn't allow quick view type switching, the view button stays visible
	    // but is disabled and shown with its disabled icon.
	    if (BrandManager.getInstance().shouldUseQuickViewtype() == false) {
			actionBar.setRightButton1Enabled(false);
			actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_view_dis));
		}
	    
	    actionBar.setListener(single_presenter);
    }

	private void initViewer() {
       viewer.setBasicGestureListener(single_presenter);
	}
	
	private void initBottomBar() {
		bottomBar.setListener(single_presenter);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	single_presenter.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	single_presenter.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	single_presenter.onDestroy();
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed and passed to the presenter instead of finishing the activity;
    	// all other keys get the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		single_presenter.onBackButtonClick();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event); 
    }
    
    @Override
    protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
    	
    	single_presenter.onUserLeaveHint();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Results of activities started from this screen reach the presenter unchanged, after the
    	// base class has handled them.
    	single_presenter.onActivityResult(requestCode, resultCode, data);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Viewer
    //////////////////////////////////////////////////////////////////////////

	@Override
	public void displayViewerTitle(int viewerId, final String title) {
		// The title goes to the action bar rather than the viewer; it is set at once on the main
		// thread and posted there from any other thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			actionBar.setTitle(title);
		}
		else {
			this.runOnUiThread(new Runnable() {
				public void run() {
					actionBar.setTitle(title);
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
		// Drawing happens on the calling thread; the no-image flag is cleared only while set, so
		// just the first frame after drawNoImage posts work to the main thread.
		viewer.drawNiMediaFrame(niMediaFrame);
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

	@Override
	public void setScaleType(int scaleType) {
		viewer.setScaleType(scaleType);
	}
	
	@Override
	public void toggleTopAndBottomBar() {
		// The action bar's visibility is the single state for both bars, which are always shown or
		// hidden together.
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
		if (actionBar.getVisibility() == View.VISIBLE) return;
		
		actionBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isNoImage(int viewerId) {
		return viewer.isNoImage();
	}

	@Override
	public NiMediaFrame getNiMediaFrame(int viewerId) {
		return viewer.getNiMediaFrame();
	}
	
	//////////////////////////////////////////////////////////////////////////
    // Dialog
    //////////////////////////////////////////////////////////////////////////
	
	@Override
	public void showLoadingDialog(long timeout) {
		// The old dialog is dismissed first, so at most one loading dialog is referenced and a
		// repeat call restarts it with the new timeout.
		deleteLoadingDialog();
		createLoadingDialog(timeout);
	}

	@Override
	public void hideLoadingDialog() {
		deleteLoadingDialog();
	}
	
	private void createLoadingDialog(long timeout) {
		loadingDialog = new LoadingDialog(this, timeout);  
		loadingDialog.setListener(single_presenter);
		loadingDialog.show();
	}
	
	private void deleteLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void showAlertDialog(AlertDialogParam param) {
		// Kept so getAlertDialogParam can tell which alert is showing when the presenter receives
		// a button click.
		alertDialogParam = param;
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 

		builder.setTitle(param.getTitle());
		builder.setMessage(param.getMessage());

		
		// The presenter handles both buttons as their DialogInterface click listener and receives
		// the pressed one in its which argument.
		builder.setPositiveButton(param.getPositiveText(), single_presenter);
		builder.setNegativeButton(param.getNegativeText(), single_presenter);
		
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Off the main thread, alertDialog is assigned only when the posted runnable runs, so
			// until then it still holds the previous dialog or null.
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

	@Override
	public void setEnabledDewarpButton(final boolean state) {
		// The bottom bar may only be changed on the main thread, so calls from other threads are
		// posted with runOnUiThread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bottomBar.setEnabledDewarpButton(state);
		}
		else {
			this.runOnUiThread(new Runnable() {
				public void run() {
					bottomBar.setEnabledDewarpButton(state);
				}
			});
		}
	}

	@Override
	public void setSelectedAudioIcon(boolean state) {
		// true shows the audio-on icon and false the audio-off icon that initActionbar set at
		// start; this touches the action bar directly on the calling thread.
		if (state) {
			actionBar.setRightButton0Icon(getResources().getDrawable(R.drawable.ic_audio_on_nor));
		}
		else {
			actionBar.setRightButton0Icon(getResources().getDrawable(R.drawable.ic_audio_off_nor));
		}
	}


	///////////////////////////////////////////////////////////////////////
    // 장치기능 대화 상자
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void showDeviceFunctionDialog() {
        // A new dialog is built on each call, in live view mode and not editable, with the
        // presenter receiving its events.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(single_presenter);

        deviceFunctionDialog.isEditMode(false);
        deviceFunctionDialog.setDeviceFunctionMode(AppDataModel.VIEW_TYPE_LIVE);

        deviceFunctionDialog.show();
    }

    @Override
    public void showDeviceFunctionAlertDialog(String title, String content, String okButtonText, String cancelButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(content);

        // Null listeners mean both buttons only close the dialog, as AlertDialog does by default
        // when a button is clicked.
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
