/*
 * Keeps the device model id passed to an event search screen in its Bundle. Call updateInputBundle
 * before getBundleDeviceModelId; until then the getter returns the default 0.
 */
package com.sylelin.tma.activity.presenter.Search.PresenterModel;

import android.os.Bundle;

import com.sylelin.tma.Model.HTLog;

public class EventSearchPresenterModel {
	public final static String KEY_INPUT_DEVICE_MODEL_ID_INT	= "keyDeviceModelId";//arg0 deviceModelId
	private int					bundleDeviceModelId					= 0;
	
	public EventSearchPresenterModel() {
	}
	
	public void updateInputBundle(Bundle bundle){
		// Bundle.getInt returns 0 when the key is absent, so a missing id cannot be told apart
		// from a real id of 0.
		int bundleDeviceModelId							= bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
		
		HTLog.debug("bundleDeviceModelId          :"+bundleDeviceModelId);
		
		this.bundleDeviceModelId						= bundleDeviceModelId;
	}
	
	public int getBundleDeviceModelId() {
		return bundleDeviceModelId;
	}

}
