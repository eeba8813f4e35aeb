/*
 * Declares view and presenter contracts that add nothing beyond the common ones.
 */
package com.sylelin.tma.activity.interfaces.Setup;

import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface LanguageInterface {
    interface View extends CommonInterface.View {
    }

    interface Presenter extends CommonInterface.Presenter {
    }
}
