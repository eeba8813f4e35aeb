/*
 * Holds the base view and presenter types that the other contracts here extend. Presenters take
 * lifecycle calls, the back button and action bar events, and the debug bar variants add DebugBar
 * callbacks.
 */
package com.sylelin.tma.activity.interfaces;

import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;

public interface CommonInterface {
  interface View {
  }

  interface Presenter extends ActionBar.ActionBarListener {
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();

    void onBackButtonClick();
  }

  interface DebugBarView extends View, DebugBar.DebugBarListener {
  }

  interface DebugBarPresenter extends Presenter, DebugBar.DebugBarListener {
  }
}
