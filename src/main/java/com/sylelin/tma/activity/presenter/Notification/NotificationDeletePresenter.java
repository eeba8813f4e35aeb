/*
 * Lists stored notification events as selectable delete rows, lets the user toggle each row, and
 * deletes either the selected events or all of them from the database. The models and items lists
 * are parallel: makeItems builds the item at each index from the model at the same index, and
 * deleteEvent pairs them back up by index to find which database index to delete. Each change to
 * the data (resume, toggle, delete) ends with display, which pushes the rows and the derived state
 * to the view: list visibility, title count and delete button.
 */
package com.sylelin.tma.activity.presenter.Notification;

import android.app.Activity;

import com.sylelin.tma.Model.Database.EventModel;
import com.sylelin.tma.Model.Database.EventModelUtil;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationDeleteInterface;

import java.util.ArrayList;

//=================================================================================================

/**
 * <pre>
 * 
 * 1. 概要
 *      アラームリストのNotificationDeleteActivity.java用プレゼンタ。
 *      
 * </pre>
 */
public class NotificationDeletePresenter implements NotificationDeleteInterface.Presenter
{
    /**
     * Holds the same object as view, cast in the constructor; it is used as the Context for
     * database and text lookups and to finish the screen.
     */
    private Activity                                                activity    = null;
    private NotificationDeleteInterface.View                        view        = null;
    
    /**
     * Reloaded from the database on resume and after each delete, so it follows the current table
     * contents.
     */
    private ArrayList<EventModel>                                   models      = null; // イベントリスト
    /**
     * Same length and order as models; index i here is the row for models.get(i), and selection
     * flags live only in these items.
     */
    private ArrayList<NotificationItem>                             items       = null; // アイテムリスト
    
    /**
     * Last clicked row, written by savePosition before updateItem reads it.
     */
    private int                                                     position    = 0;    // Position
    
    // =============================================================================================
    //
    // Ctor/Dtor
    //
    // =============================================================================================
    
    public NotificationDeletePresenter(NotificationDeleteInterface.View view)
    {
        HTLog.debug("");
        
        // The view must be an Activity; a view of another type throws ClassCastException here.
        this.activity = (Activity)view;
        this.view = view;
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
        HTLog.debug("");
    }
    
    // onResume
    @Override
    public void onResume()
    {
        HTLog.debug("");  
        
        // Reloading on each resume also drops any earlier row selections, because makeItems
        // creates every item unselected.
        loadModels();
        makeItems(models);
        
        display();
    }
    
    // onPause
    @Override
    public void onPause()
    {
        HTLog.debug("");
    }
    
    // onDestroy
    @Override
    public void onDestroy()
    {
        HTLog.debug("");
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
        HTLog.debug("");
        
        executeFinish();
    }
    
    // onLeftClick
    @Override
    public void onLeftClick()
    {
        HTLog.debug("");
        
        executeFinish();
    }
    
    // onRight0Click
    @Override
    public void onRight0Click()
    {
        HTLog.debug("");
    }
    
    // onRight1Click
    @Override
    public void onRight1Click()
    {
        HTLog.debug("");
    }
    
    // onRight2Click
    @Override
    public void onRight2Click()
    {
        HTLog.debug("");
        
        // Only asks for confirmation; the deletion itself runs in onAllClick or onSelectClick.
        view.showDeleteDialog();        
    }
    
    // onItemClick
    @Override
    public void onItemClick(int position, boolean selected)
    {
        HTLog.debug("position:" + position + ", selected:" + selected);
        
        savePosition(position);
        // Toggles the clicked row, then refreshes so the title count and delete button follow the
        // new selection.
        updateItem(this.position, selected);
        display();
    }
    
    // onItemLongClick
    @Override
    public void onItemLongClick(int position)
    {
        HTLog.debug("position:" + position);
    }
    
    // =============================================================================================
    //
    // Override Method - Interface
    //
    // =============================================================================================
    
    // onAllClick
    @Override
    public void onAllClick()
    {
        HTLog.debug("");
        
        // Deletes every listed event whatever is selected; the reload then gives an empty list
        // unless the table holds events that were not listed.
        deleteEvent(true);
        loadModels();
        makeItems(models);
        display();        
    }
    
    // onSelectClick
    @Override
    public void onSelectClick()
    {
        HTLog.debug("");
        
        // Deletes only the selected rows; rebuilding the items afterwards clears every selection.
        deleteEvent(false);
        loadModels();
        makeItems(models);
        display();
    }
    
    // =============================================================================================
    //
    // NotificationDelete Private Method
    //
    // =============================================================================================
    
    // executeFinish
    private void executeFinish()
    {
        activity.finish();
    }
    
    // loadModels
    private void loadModels()
    {
        models = XMobileDbHandler.getInstance().selectEventList(activity);
    }
    
    // makeItems
    private void makeItems(ArrayList<EventModel> models)
    {
        // A new list replaces the old one, so selections from before the reload are not carried
        // over.
        items = new ArrayList<NotificationItem>();
        
        for(int index=0; index<models.size(); index++)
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

            // Marks the row for the delete layout, which takes selection.
            item.setUiType(NotificationItem.TYPE_UI_NOTI_DELETE); // 削除用UI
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
    
    // display
    private void display()
    {
        // Items are sent first; the toggle, title and button calls each read the same items list.
        displayItems();
        displayToggleListView();       
        displayTitle();
        displayDeleteButton();
    }
    
    // displayItems
    private void displayItems()
    {
        view.displayItems(items);
    }
    
    // displayToggleListView
    private void displayToggleListView()
    {
        // An empty list sends false, so the view can switch away from the list.
        if (items.size() > 0)
        {
            view.displayToggleListView(true);
        }
        else
        {
            view.displayToggleListView(false);
        }
    }
    
    // displayTitle
    private void displayTitle()
    {
        // The title shows the number of selected rows, such as 2 when two of five rows are ticked.
        int selectedCount = getSelectedCount();
    
        view.displayTitle(selectedCount);
    }
    

    // displayDeleteButton
    private void displayDeleteButton()
    {
        // The delete button is enabled only while at least one row is selected.
        if (getSelectedCount() > 0)
        {
            view.displayDeleteButtonEnabled(true);
        }
        else
        {
            view.displayDeleteButtonEnabled(false);
        }
    }
    
    // getSelectedCount
    private int getSelectedCount()
    {
        // Counts by scanning every item, so the result always matches the current flags.
        int count = 0;
        
        for (NotificationItem item : items)
        {
            if (item.isSelected())
            {
                count++;
            }
        }
            
        return count;
    }
    
    // savePosition
    private void savePosition(int position)
    {
        this.position = position;
    }
    
    // updateItem
    private void updateItem(int position, boolean selected)
    {
        NotificationItem item;
        item = items.get(position);
        // Stores the inverse of the flag passed in: a click reporting selected=true leaves the row
        // unselected, and selected=false leaves it selected.
        item.setSelected(!selected);
    }

    // deleteEvent
    private void deleteEvent(boolean allChecked)
    {
        XMobileDbHandler dbHandler = XMobileDbHandler.getInstance();
        NotificationItem item;
        EventModel model;
        
        // items : UI List (R)
        //  models : Event DB Managed Index List (R)
        
        for (int index=0; index<items.size(); index++)
        {
            item = items.get(index); // UI index
            model = models.get(index); // Event DB Managed Index
            
            if (allChecked)
            {
                // getIndex is the event's database index, not its position in the list.
                dbHandler.deleteEvent(activity, model.getIndex());
            }
            else
            {
                if (item.isSelected())
                {
                    dbHandler.deleteEvent(activity, model.getIndex());
                }
            }
        }
    }
}

//=================================================================================================
// End of Class
//=================================================================================================
