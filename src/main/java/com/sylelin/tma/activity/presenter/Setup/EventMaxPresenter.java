/*
 * Drives a settings screen where the user picks the maximum number of events from a fixed list of
 * ten preference values. On each resume and each item click it reads the stored value, rebuilds
 * the option list, marks the matching option as selected and pushes the items to the view. A click
 * stores the value at the clicked position and then reloads from preferences, so the mark always
 * reflects what was saved. Back and left clicks finish the Activity.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.Setup.EventMaxInterface;

import java.util.ArrayList;

public class EventMaxPresenter implements EventMaxInterface.Presenter{
	private Activity activity														= null;
	private EventMaxInterface.View view												= null;

	/**
	 * Holds the stored preference value, not a list position. Options are matched against it by
	 * value.
	 */
	private	int	loadMaxIndex														= XMobilePreferences.VAL_EVENT_MAX_INDEX_DEF;
	/**
	 * List order is display order, so a clicked position maps straight to an entry here.
	 */
	private ArrayList<Integer> indexs												= null;
	private ArrayList<TextItem> items												= null;

	public EventMaxPresenter(EventMaxInterface.View view) {
		HTLog.debug("");
		
		// The view must also be an Activity, or this cast throws ClassCastException.
		this.activity																= (Activity) view;
		this.view																	= view;
	}

	public void onCreate() {
		HTLog.debug("");
	}

	public void onResume() {
		HTLog.debug("");

		// Order matters: makeItems reads both loadMaxIndex and indexs, so both must be loaded
		// before it runs.
		loadCurEventMaxIndex();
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
		// Needs indexs from an earlier onResume. The value is read back from preferences
		// afterwards rather than set directly, so storage stays the source of truth.
		saveMaxIndex(position);
		
		loadCurEventMaxIndex();
		loadIndexs();
		
		makeItems();
		display();
	}

	private void executeFinish()													{activity.finish();}

	private void loadCurEventMaxIndex(){
		loadMaxIndex																= XMobilePreferences.getInstance().getEventMaxIndex(activity);
	}
	
	private void loadIndexs(){
		indexs																		= new ArrayList<Integer>();
		
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_10);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_20);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_30);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_40);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_50);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_100);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_150);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_200);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_500);
		indexs.add(XMobilePreferences.VAL_EVENT_MAX_INDEX_UNLIMITED);
	}

	private void makeItems(){
		items																		= new ArrayList<TextItem>();
		int index																	= 0;
		
		for (int i = 0; i < indexs.size(); i++) {
			index																	= indexs.get(i);
			
			TextItem item															= new TextItem();
			String text																= XMobilePreferencesUtil.eventMaxIndexToString(activity, index);
			
			// Exactly one item is selected when the stored value is in the list. If it is not,
			// none is.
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
		// position must be 0 to 9, matching the ten entries added in loadIndexs.
		int maxIndex						= indexs.get(position);//position to setting value;
		
		XMobilePreferences.getInstance().setEventMaxIndex(activity, maxIndex);
	}
}
