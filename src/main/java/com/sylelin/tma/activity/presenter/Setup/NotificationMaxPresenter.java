/*
 * Drives a settings screen where the user picks the maximum number of notifications from ten fixed
 * preference values. On resume and on each item click it loads the stored value, rebuilds the
 * options in a fixed order, marks the one equal to the stored value and hands the list to the
 * view. A click saves the value for the clicked position and then reloads it, so the shown mark
 * follows what was stored. Back and left clicks finish the Activity.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.Setup.NotificationMaxInterface;

import java.util.ArrayList;

public class NotificationMaxPresenter implements NotificationMaxInterface.Presenter{
	private Activity activity														= null;
	private NotificationMaxInterface.View view										= null;

	/**
	 * Holds a preference value, not a list position. Items are marked by comparing values.
	 */
	private	int	loadMaxIndex														= XMobilePreferences.VAL_NOTI_MAX_INDEX_DEF;
	/**
	 * The order of this list sets both the display order and the mapping from a clicked position
	 * to a value.
	 */
	private ArrayList<Integer> indexs												= null;
	private ArrayList<TextItem> items												= null;

	public NotificationMaxPresenter(NotificationMaxInterface.View view) {
		HTLog.debug("");
		
		// The view is required to be an Activity, or this cast fails.
		this.activity																= (Activity) view;
		this.view																	= view;
	}

	public void onCreate() {
		HTLog.debug("");
	}

	public void onResume() {
		HTLog.debug("");

		// makeItems needs both the stored value and the option list, so those two loads must come
		// first.
		loadCurNotiMaxIndex();
		loadIndexs();
		
		makeItems();
		display();
	}
	public void onPause() {
		HTLog.debug("");
	}
	public void onDestroy() {
		HTLog.debug("");
	}
	public void onBackButtonClick()													{HTLog.debug("");executeFinish();}
	
	public void onLeftClick()														{HTLog.debug("");executeFinish();}
	public void onRight0Click()														{HTLog.debug("");}
	public void onRight1Click()														{HTLog.debug("");}
	public void onRight2Click()														{HTLog.debug("");}

	public void onItemClick(int position) {
		HTLog.debug("position:"+position);
		// indexs must exist from an earlier onResume. After saving, the value is read back from
		// preferences so the mark shows what was persisted.
		saveMaxIndex(position);
		
		loadCurNotiMaxIndex();
		loadIndexs();
		
		makeItems();
		display();
	}

	private void executeFinish()													{activity.finish();}

	private void loadCurNotiMaxIndex(){
		loadMaxIndex																= XMobilePreferences.getInstance().getNotiMaxIndex(activity);
	}
	
	private void loadIndexs(){
		indexs																		= new ArrayList<Integer>();
		
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_10);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_20);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_30);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_40);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_50);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_100);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_150);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_200);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_500);
		indexs.add(XMobilePreferences.VAL_NOTI_MAX_INDEX_UNLIMITED);
	}

	private void makeItems(){
		items																		= new ArrayList<TextItem>();
		int index																	= 0;
		
		for (int i = 0; i < indexs.size(); i++) {
			index																	= indexs.get(i);
			
			TextItem item															= new TextItem();
			String text																= XMobilePreferencesUtil.notiMaxIndexToString(activity, index);
			
			// If the stored value matches none of the ten options, no item is marked.
			item.setSelected(loadMaxIndex == index);
			item.setText0(text);
			
			items.add(item);
		}
	}

	private void display(){
														HTLog.debug("");

														displayItems();
	}

	private void displayItems(){
														view.displayItems(items);
	}
	
	private void saveMaxIndex(int position){
		// position must be 0 to 9, because the list holds ten entries.
		int maxIndex						= indexs.get(position);//position to setting value;
		
		XMobilePreferences.getInstance().setNotiMaxIndex(activity, maxIndex);
	}
	
}
