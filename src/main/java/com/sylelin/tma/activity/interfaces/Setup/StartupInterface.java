/*
 * Lets the presenter ask the view to reload its startup entry. The presenter gets its own input
 * through StartupDialog listener callbacks.
 */
package com.sylelin.tma.activity.interfaces.Setup;

import com.sylelin.tma.View.Dialog.StartupDialog;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface StartupInterface {
    interface View extends CommonInterface.View {
        void reloadStartup();
    }


    interface Presenter extends CommonInterface.Presenter, StartupDialog.StartupDialogListener {
    }
}
