/*
 * Shows the stored push notification events as a list, trims the stored events to the user's
 * maximum count, and reacts to taps with a function dialog whose choices depend on the event type
 * and on whether a call number is saved. The chosen row is kept in position, and each dialog
 * handler (live, playback, repeat release, call) reads models at that position, so onItemClick
 * must run first. Live and playback look up the device whose MAC matches the event and open a
 * multi or single view based on the brand's channel linkage and the event channel. Repeat release
 * runs a chain on PushNiHelper: create device, login, then a clear push, with the callbacks and
 * onTimeout closing the device and the loading dialog.
 */
package com.sylelin.tma.activity.presenter.Notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.EventModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.LiveNiHelper;
import com.sylelin.tma.Model.NiHelper.PlaybackNiHelper;
import com.sylelin.tma.Model.NiHelper.PushNiHelper;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Dialog.NotificationFunctionDialog;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationInterface;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.MultiPlaybackPresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SingleLivePresenterModel;
import com.sylelin.tma.activity.presenter.Video.PresenterModel.SinglePlaybackPresenterModel;
import com.sylelin.tma.activity.view.notification.NotificationDeleteActivity;
import com.sylelin.tma.activity.view.notification.NotificationRegisterActivity;

import java.util.ArrayList;
import java.util.Locale;

//=================================================================================================

/**
 * <pre>
 * 
 * 1. 概要
 *      アラームリストのNotificationActivity.java用プレゼンタ。
 *      
 * </pre>
 */
public class NotificationPresenter implements NotificationInterface.Presenter, PushNiHelper.PushNiHelperListener
{
    private Activity                                                activity    = null;
    private NotificationInterface.View                              view        = null;
    
    Locale                                                          locale      = Locale.getDefault();
    
    /**
     * Reloaded after any database change; the dialog handlers read it by position, so the order
     * must not change between a click and the handler.
     */
    private ArrayList<EventModel>                                   models      = null; // イベントリスト
    /**
     * Parallel to models: the item at index i is built from the model at index i.
     */
    private ArrayList<NotificationItem>                             items       = null; // アイテムリスト
    
    /**
     * Row of the last tapped notification, used by every dialog handler.
     */
    private int                                                     position    = 0;    // Position
    
    /**
     * The stored preference is an index; loadPreferences turns it into the real limit in maxValue
     * through XMobilePreferencesUtil.
     */
    private int                                                     maxIndex    = 0;    // 最大保持メッセージ数のインデックス
    private int                                                     maxValue    = 0;    // 最大保持メッセージ数
    
    /**
     * One helper serves all repeat release requests; its callbacks come back to this presenter as
     * its listener.
     */
    private PushNiHelper                                            pushNiHelper = null;
    
    // =============================================================================================
    //
    // Ctor/Dtor
    //
    // =============================================================================================
    
    public NotificationPresenter(NotificationInterface.View view)
    {
        HTLog.debug();
        
        // Activity
        this.activity   = (Activity)view;
        this.view       = view;     
        
        // NiHelper
        pushNiHelper = new PushNiHelper(activity);
        // Without this registration cbLoginResult, cbPushResult and onTimeout would not reach this
        // presenter.
        pushNiHelper.setListener(this);
    }
    
    // =============================================================================================
    //
    // Override Method - Life Cyle
    //
    // =============================================================================================
    
    // onCreate
    @Override
    public void onCreate()
    {
        HTLog.debug();
        HTLog.testPoint(-4, 1);

        // Created here so the live and playback screens started from this list can use them.
        LiveNiHelper.createLiveNiHelper(activity);
        PlaybackNiHelper.createPlaybackNiHelper(activity);
    }
    
    // onResume
    @Override
    public void onResume()
    {
        HTLog.debug();      
        
        executeLoadAndDisplay();
    }  
    
    /**
     * Order matters: the limit must be loaded before isOverflow compares with it, and models are
     * reloaded after trimming so the items show only what is still stored.
     */
    private void executeLoadAndDisplay()
    {
        loadModels();
        loadPreferences();
        
        if (isOverflow())    // MAX:xx個
        {
            deleteOverflowEvent();
            // Reload so models match the table after the extra rows were deleted.
            loadModels();
        }
        
        makeItems(models);
        displayItems();
        displayToggleListView();
    }
    
    // loadModels
    private void loadModels()
    {
        models = XMobileDbHandler.getInstance().selectEventList(activity);   
        HTLog.debug("modelSize:" + models.size());
    }    
    
    // loadPreferences
    private void loadPreferences()
    {
        maxIndex = XMobilePreferences.getInstance().getNotiMaxIndex(activity);
        maxValue = XMobilePreferencesUtil.notiMaxIndexToIntValue(maxIndex);
        HTLog.debug("maxIndex:" + maxIndex);
        HTLog.debug("maxValue:" + maxValue);
    }    
    
    // isOverflow
    private boolean isOverflow()
    {
        // Example: with maxValue 50 and 53 stored events this returns true; with exactly 50 it
        // returns false.
        if (models.size() > maxValue)
        {
            HTLog.debug("Delete!!");
            HTLog.debug("Delete!!");
            HTLog.debug("Delete!!");

            return true;
        }
        
        return false;
    }
    
    // deleteOverflowEvent
    private void deleteOverflowEvent()
    {
        XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
        
        // Keeps the first maxValue entries in list order and deletes the rest: maxValue 50 and 53
        // events deletes list entries 50, 51 and 52.
        for (int index=maxValue; index<models.size(); index++)
        {
            // Deletion goes by the event's database index, not its list position.
            int eventIndex = models.get(index).getIndex();

            dbHandler.deleteEvent(activity, eventIndex);
        }
    }
    
    // makeItems
    private void makeItems(ArrayList<EventModel> models)
    {
        items = new ArrayList<NotificationItem>();
        
        for (int index=0; index<models.size(); index++)
        {
            EventModel model = models.get(index);
            NotificationItem item = new NotificationItem();
            
            // 状態からOld判定
            boolean old = EventModelUtil.isOldStatus(model.getStatus());                
            int newImageResId = EventModelUtil.pushEventTypeToResourceId(model.getType(), true);
            int oldImageResId = EventModelUtil.pushEventTypeToResourceId(model.getType(), false);
            String text0 = EventModelUtil.getEventItemText0(activity, model); 
            String text1 = EventModelUtil.getEventItemText1(activity, model); 
            String text2 = EventModelUtil.getEventItemText2(activity, model); 

            // Marks the row for the normal list layout; selection is not used on this screen.
            item.setUiType(NotificationItem.TYPE_UI_NOTI_LIST); // 通常UI
            item.setSelected(false);
            item.setOld(old);
            item.setNewImageResId(newImageResId);
            item.setOldImageResId(oldImageResId);
            item.setText0(text0);
            item.setText1(text1);
            item.setText2(text2); 
            
            items.add(item);
        }
    }
    
    // displayItems
    private void displayItems()
    {
        view.displayItems(items);
    }
    
    // displayToggleListView
    private void displayToggleListView()
    {
        if (items.size() > 0)
        {
            view.displayToggleListView(true);
        }
        else
        {
            view.displayToggleListView(false);
        }        
    }
    
    // onPause
    @Override
    public void onPause()
    {
        HTLog.debug();
    }
    
    // onDestroy
    @Override
    public void onDestroy()
    {
        HTLog.debug();
        HTLog.testPoint(-4, 1);
    }

    // =============================================================================================
    //
    // Override Method - Base Interface
    //
    // =============================================================================================
    
    // onBackButtonClick
    @Override
    public void onBackButtonClick()
    {
        HTLog.debug();
        
        executeFinish();
    }
    
    // executeFinish
    private void executeFinish()
    {
        // Releases the push device before closing, which also ends a repeat release still running.
        pushNiHelper.deleteDevice();     
        
        activity.finish();
    }
    
    // onLeftClick
    @Override
    public void onLeftClick()
    {
        HTLog.debug();
        
        executeFinish();
    }
    
    // onRight0Click
    @Override
    public void onRight0Click()
    {
        HTLog.debug();
    }
    
    // onRight1Click
    @Override
    public void onRight1Click()
    {
        HTLog.debug();
        
        // Re-reads the table and preference, so new events and a lowered limit take effect at
        // once.
        executeLoadAndDisplay();
    }
    
    // onRight2Click
    @Override
    public void onRight2Click()
    {
        HTLog.debug();
        
        startNotificationRegister();        
    }
    
    // =============================================================================================
    //
    // Override Method - Interface
    //
    // =============================================================================================
    
    // onItemClick
    @Override
    public void onItemClick(int position, boolean selected)
    {
        HTLog.debug("position:" + position + ", selected:" + selected);
        
        // Notification Item選択、読み込み済みに変更。
        this.position = position;
        // Only unread events are written back, which avoids a database update and reload on each
        // tap of an already read row.
        if (shouldChangeOldStatus() == true)
        {
            saveOldStatusEvent();
            // Reloaded so the rebuilt row shows the read state.
            loadModels();
            makeItems(models);
            displayItems();
            displayToggleListView();
        }  
        
        // Notification機能ダイアログの表示。
        showNotificationFunctionDialog();
    }
    
    
    // shouldChangeOldStatus
    private boolean shouldChangeOldStatus()
    {   
        // Reads the row saved in position, so the caller must store it first.
        EventModel model = models.get(this.position);
        
        model.print();
        
        if (EventModelUtil.isOldStatus(model.getStatus()) == false)
        {
            return true;
        }
        
        return false;
    }
    
    
    // saveOldStatusEvent
    private void saveOldStatusEvent()
    {        
        XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();

        EventModel model = models.get(this.position);
        
        // Changes the in-memory model, then persists it; the reload in onItemClick reads the new
        // status back.
        model.setStatus(NiCommon.API_PUSH_MSG_STATUS_OLD); // 読み込み済み
        
        dbHandler.updateEvent(activity, model);
    }
    
    // showNotificationFunctionDialog
    private void showNotificationFunctionDialog()
    {
        int type = getFuncType();
        
        view.showNotificationFunctionDialog(type);
    }
    
    /**
     * Two steps: the event type picks the base menu, then a saved call number swaps in the variant
     * with a call option.
     */
    private int getFuncType()
    {
        int baseType = getBaseFuncType();
        int finalType = appendCallNumberStatus(baseType);
        
        return finalType;
    }
    
    private int getBaseFuncType()
    {
        EventModel model = models.get(this.position);
        
        // The listed IoT event types get the menu with repeat release; every other type gets the
        // default menu.
        switch (model.getType())
        {
        // Live/Playback
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_THERMOSTAT :
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_OUT_OF_RANGE :
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_SMOKE :
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_NAMEPLATE :
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_BELL :
        case NiCommon.API_PUSH_MSG_EVENT_INT_IOT_FIRE_BELL :
            return NotificationFunctionDialog.TYPE_FUNC_ADD_REPEAT;
            
        // IOT, 電源ON, RepeatRelease <= Static
        default:
            return NotificationFunctionDialog.TYPE_FUNC_DEF;
        }
    }
    
    /// appendCallNumberStatus
    private int appendCallNumberStatus(int baseType)
    {
        int finalType = baseType;
        // An empty string means no number is saved, and the base type is returned unchanged.
        String callNumber = XMobilePreferences.getInstance().getCallNumber(activity);
                
        // 携帯電話番号未設定。
        if (callNumber.isEmpty() == true)
        {
            return baseType;
        }
        
        // 携帯電話番号設定済み：発信付きのモードへ
        switch (baseType)
        {
        // Example: a bell event has base TYPE_FUNC_ADD_REPEAT and becomes
        // TYPE_FUNC_ADD_REPEAT_CALL once a number is saved.
        case NotificationFunctionDialog.TYPE_FUNC_ADD_REPEAT :
            finalType = NotificationFunctionDialog.TYPE_FUNC_ADD_REPEAT_CALL;
            break;
            
        case NotificationFunctionDialog.TYPE_FUNC_DEF :
            finalType = NotificationFunctionDialog.TYPE_FUNC_ADD_CALL;
            break;
        }
        
        return finalType;
    }
    
    // onItemLongClick
    @Override
    public void onItemLongClick(int position)
    {
        HTLog.debug("position:" + position);

        // A long press opens the delete screen for the whole list; the pressed position is only
        // logged.
        startNotificationDelete();
    }
    
    // =============================================================================================
    //
    // NotificationDialogPresenter Override Method
    //
    // =============================================================================================
    
    // onLiveClick
    @Override
    public void onLiveClick()
    {
        HTLog.debug("position:" + this.position);
        
        // When the Wi-Fi only error applies, the alert is shown instead of starting any stream.
        if (Util.shouldShowWifiOnlyError(activity) == true)
        {
            showAlertDialog();    // 通信エラーダイアログの表示。       
        }
        else
        {
            startLive();
        }
    }
    
    // startLive
    private void startLive()
    {
        // Without channel linkage the multi view is always used, whatever channel the event has.
        if (BrandManager.getInstance().isChannelLinkage() == true)
        {
            startChannelLinkageLive();
        }
        else
        {
            startMultiLive();        
        }
    }
    
    // startChannelLinkageLive
    private void startChannelLinkageLive()
    {
        // An event channel of 0 gives index -1 and falls back to the multi view.
        if (getChannelIndex() < 0)
        {
            startMultiLive();        
        }
        else
        {
            startSingleLive();
        }
    }
    
    // startMultiLive
    private void startMultiLive()
    {
        // If no saved device has the event's MAC, nothing is started and no message is shown.
        if (hasDeviceIndex() == false)
        {
            return;
        }
        int deviceIndex = getDeviceIndex();        
        Intent intent = MultiLivePresenterModel.getIntent(this.activity, GoHome.TYPE_GO_HOME_NOTIFICATION_LIST, deviceIndex);
        this.activity.startActivity(intent);        
    }       
    
    // startSingleLive
    private void startSingleLive()
    {
        if (hasDeviceIndex() == false)
        {
            return;
        }
        
        int deviceIndex = getDeviceIndex();
        int channelIndex = getChannelIndex();
        // Single live view opened from a notification is the master session.
        boolean isMasterSession = true;

        Intent intent = SingleLivePresenterModel.getIntent(this.activity, GoHome.TYPE_GO_HOME_NOTIFICATION_LIST, deviceIndex, channelIndex, isMasterSession);
        this.activity.startActivity(intent);          
    }    
    
    // onPlaybackClick
    @Override
    public void onPlaybackClick()
    {
        HTLog.debug("position:" + this.position);
        
        if (Util.shouldShowWifiOnlyError(activity) == true)
        {
            showAlertDialog();    // 通信エラーダイアログの表示。       
        }
        else
        {
            startPlayback();
        }
    }
    
    // startPlayback
    private void startPlayback()
    {
        if (BrandManager.getInstance().isChannelLinkage() == true)
        {
            startChannelLinkagePlayback();        
        }
        else
        {
            startMultiPlayback();
        }
    }
    
    // startChannelLinkagePlayback
    private void startChannelLinkagePlayback()
    {
        if (getChannelIndex() < 0)
        {
            startMultiPlayback();
        }
        else
        {
            startSinglePlayback();
        }        
    }
    
    // startMultiPlayback
    private void startMultiPlayback()
    {
        if (hasDeviceIndex() == false)
        {
            return;
        }
        int deviceIndex = getDeviceIndex();
        int playTime = getPlaybackTime();
        // Empty credentials and false login state are passed for the playback screen's kept login
        // values.
        String keepAdupId = "";
        String keepAdupPw = "";
        boolean keepAdupLoginOk = false;
        
        Intent intent = MultiPlaybackPresenterModel.getIntent(this.activity, GoHome.TYPE_GO_HOME_NOTIFICATION_LIST, deviceIndex, playTime, keepAdupId, keepAdupPw, keepAdupLoginOk);
        this.activity.startActivity(intent);        
    }    
    
    // startSinglePlayback
    private void startSinglePlayback()
    {
        if (hasDeviceIndex() == false)
        {
            return;
        }        
        int deviceIndex = getDeviceIndex();
        int playTime = getPlaybackTime();
        int channelIndex = getChannelIndex();
        boolean isMainBottomBar = true;
        // The single playback screen opens with the main bottom bar and the GO sub bar.
        int subBottomBarType = PlaybackBottomBar.TYPE_BAR_SUB_GO;
        boolean isMasterSession = true;
        int keepSessionOverlapTimeIndex = 0;
        String keepAdupId = "";
        String keepAdupPw = "";
        boolean keepAdupLoginOk = false;
        
        Intent intent = SinglePlaybackPresenterModel.getIntent(this.activity, 
                                                               GoHome.TYPE_GO_HOME_NOTIFICATION_LIST, 
                                                               deviceIndex, 
                                                               playTime, 
                                                               channelIndex, 
                                                               isMainBottomBar, 
                                                               subBottomBarType, 
                                                               isMasterSession, 
                                                               keepSessionOverlapTimeIndex, 
                                                               keepAdupId, 
                                                               keepAdupPw, 
                                                               keepAdupLoginOk
                                                               );
        this.activity.startActivity(intent);        
    }    
    
    // onIotClick
    @Override
    public void onIotClick()
    {
        HTLog.debug("position:" + this.position);
        
        // When the check passes this handler starts nothing further.
        if (Util.shouldShowWifiOnlyError(activity) == true)
        {
            showAlertDialog();    // 通信エラーダイアログの表示。       
        }    
    }
    
    // onPowerClick
    @Override
    public void onPowerClick()
    {
        HTLog.debug("position:" + this.position);
        
        if (Util.shouldShowWifiOnlyError(activity) == true)
        {
            showAlertDialog();    // 通信エラーダイアログの表示。       
        }      
    }
    
    // onRepeatReleaseClick
    @Override
    public void onRepeatReleaseClick()
    {
        HTLog.debug("position:" + this.position);
        
        if (Util.shouldShowWifiOnlyError(activity) == true)
        {
            showAlertDialog();    // 通信エラーダイアログの表示。       
        }
        else
        {
            // Maps the event to its saved device; a null result ends the handler before any dialog
            // or request.
            EventModel eventModel = models.get(this.position);
            DeviceModel deviceModel = Util.eventModelToDeviceModel(activity, eventModel);
            
            if (deviceModel == null)
            {
                return;
            }
            
            // The dialog stays up until cbLoginResult fails, cbPushResult arrives, or onTimeout
            // fires; each of these paths hides it.
            view.showLoadingDialog(LoadingDialog.TIME_TIMEOUT_MILLISEC_DEF);
            
            // Any earlier device is released before a new one is created for this event's device
            // index.
            pushNiHelper.deleteDevice();
            pushNiHelper.createDevice(deviceModel.getIndex());
            pushNiHelper.reqLogin();
        }        
    }
    
    // showAlertDialog
    private void showAlertDialog()
    {
        String title = activity.getResources().getString(R.string.popup_alert_title_WiFi_Only_Mode);
        String messageText = activity.getResources().getString(R.string.popup_alert_msg_turn_on_WiFi);
        String positiveButtonText = activity.getResources().getString(R.string.popup_common_OK);
        // An empty negative text is passed so the alert has only the OK button.
        String negativeButtonText = "";
        
        view.showAlertDialog(title, messageText, positiveButtonText, negativeButtonText);
    }
    
    // onCallClick
    @Override
    public void onCallClick()
    {
        HTLog.debug("position:" + this.position);
        
        startCallApp();
    }
    
    // startNotificationRegister
    private void startNotificationRegister()
    {
        Intent intent = new Intent(activity, NotificationRegisterActivity.class);
        activity.startActivity(intent);
    }
    
    // startNotificationDelete
    private void startNotificationDelete()
    {
        Intent intent = new Intent(activity, NotificationDeleteActivity.class);
        activity.startActivity(intent);
    }
    
    // startCallApp
    private void startCallApp()
    {
        Intent appCallIntent = new Intent(Intent.ACTION_DIAL);
        
        // ACTION_DIAL opens the dialer with the saved number filled in; the user still places the
        // call.
        appCallIntent.setData(Uri.parse("tel:" + XMobilePreferences.getInstance().getCallNumber(activity)));
        activity.startActivity(appCallIntent);        
    }
    
    /**
     * Finds a saved device whose MAC equals the event's MAC; the local models list of devices
     * hides the events field inside this method.
     */
    private boolean hasDeviceIndex()
    {
        EventModel eventModel = models.get(this.position);
        String mac = eventModel.getMac();
                
        DeviceModel deviceModel;
        XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
        ArrayList<DeviceModel> models = dbHandler.selectDeviceList(activity);
        
        for (int index=0; index<models.size(); index++)
        {
            deviceModel = models.get(index);
            
            // Compares exact strings, so MACs that differ only in case or format do not match.
            if (mac.equals(deviceModel.getDevMac()) == true)
            {
                return true;
            }
        }
        
        return false;
    }
    
    // getDeviceIndex
    private int getDeviceIndex()
    {
        EventModel eventModel = models.get(this.position);
        String mac = eventModel.getMac();
                
        DeviceModel deviceModel;
        XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
        ArrayList<DeviceModel> models = dbHandler.selectDeviceList(activity);
        
        for (int index=0; index<models.size(); index++)
        {
            deviceModel = models.get(index);
            
            if (mac.equals(deviceModel.getDevMac()) == true)
            {
                return deviceModel.getIndex();
            }
        }
        
        // -1 means no device matched; callers check hasDeviceIndex first.
        return -1;
    }    
    
    // getChannelIndex : 0 ~
    private int getChannelIndex()
    {
        EventModel eventModel = models.get(this.position);
        int channel = eventModel.getChannel(); // 1 ~
        
        // Example: event channel 3 gives channel index 2; channel 1 gives 0.
        return (channel - 1);             // 0 ~
    }
    
    private int getPlaybackTime()
    {
        EventModel eventModel = models.get(this.position);
        
        // The event time is passed on as the playback start time.
        return eventModel.getTime_t();
    }
    
    // =============================================================================================
    //
    // PushNiHelper Override Method
    //
    // =============================================================================================    
    
    // cbLoginResult
    @Override
    public void cbLoginResult(int requestId, boolean success, NiDeviceLoginResult result)
    {
        // Second step of repeat release: only a successful login with API_LOGIN_OK goes on to the
        // clear push; every other case releases the device and hides the dialog.
        if (success)
        {
            result.print();

            if (result.m_loginResult == PktLogin.API_LOGIN_OK)
            {
                // The chain then continues in cbPushResult.
                pushNiHelper.reqPush(NiCommon.API_PUSH_CMD_NOTI_CLEAR);
            }
            else
            {
                pushNiHelper.deleteDevice();
                view.hideLoadingDialog();
            }
        }
        else
        {
            pushNiHelper.deleteDevice(); 
            view.hideLoadingDialog();  
        }
    }
    
    // cbPushResult
    @Override
    public void cbPushResult(int requestId, boolean success, NiDevicePushResult result)
    {        
        // Final step: whether the push succeeds or fails, the device is released and the dialog
        // hidden; success only adds the result log.
        if (success)
        {
            result.print();
            
            pushNiHelper.deleteDevice(); 
            view.hideLoadingDialog();
        }
        else
        {
            pushNiHelper.deleteDevice();
            view.hideLoadingDialog();    
        }
    }
    
    // onTimeout
    @Override
    public void onTimeout()
    {
        // Clean up as on failure, so a stalled request does not keep the loading dialog or the
        // device.
        pushNiHelper.deleteDevice();  
        view.hideLoadingDialog();
    }
}

//=================================================================================================
// End of Class
//=================================================================================================
