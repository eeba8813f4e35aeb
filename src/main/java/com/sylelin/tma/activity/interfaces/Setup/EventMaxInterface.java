/*
 * Sets up the contract between a screen and its presenter: the view shows a list of TextItem rows,
 * and the presenter also receives their TextItemListener callbacks.
 */
package com.sylelin.tma.activity.interfaces.Setup;

import com.sylelin.tma.View.Item.Listener.TextItemListener;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface EventMaxInterface {
    interface View extends CommonInterface.View {
        /**
         * The list is passed whole, so each call hands over the full set of rows.
         */
        void displayItems(ArrayList<TextItem> textItemList);
    }

    interface Presenter extends CommonInterface.Presenter, TextItemListener {
    }
}
