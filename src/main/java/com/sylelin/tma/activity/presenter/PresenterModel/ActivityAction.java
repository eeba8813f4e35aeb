/*
 * Holds activity action type codes and requires onResume and onPause. Interface fields are
 * implicitly public static final; TYPE_DEF shares the value 11 with TYPE_MASTER_START.
 */
package com.sylelin.tma.activity.presenter.PresenterModel;

public interface ActivityAction {
    static final int TYPE_DEF = 11;

    public static final int TYPE_GO_HOME_FINISH = 2;
    public static final int TYPE_HOME = 3;
    public static final int TYPE_NEXT = 4;

    public static final int TYPE_MASTER_START = 11;
    public static final int TYPE_MASTER_FINISH = 12;
    public static final int TYPE_SLAVE_START = 13;
    public static final int TYPE_SLAVE_FINISH = 14;

    public void onResume();
    public void onPause();
}
