/*
 * Defines the contract for a form that adds a device by address and port. The view holds id,
 * password and name as strings, with an error line and a loading dialog, and the presenter handles
 * the done click.
 */
package com.sylelin.tma.activity.interfaces.Device;

import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface AddStaticInterface {
  /**
   * Same key string as the DVRNS and P2P add contracts.
   */
  String KEY_DEVICE_MODEL_INDEX_INT = "keyDeviceModelId";
  interface View extends CommonInterface.View {
    void setActionBarTitle(String title);

    String getId();
    void setId(String id);
    String getPw();
    void setPw(String pw);
    String getName();
    void setName(String name);
    String getPort();
    void setPort(String port);
    String getAddress();
    void setAddress(String address);
    void setError(String str);

    void showLoadingDialog(long timeout);
    void hideLoadingDialog();
  }
  interface Presenter extends CommonInterface.Presenter, LoadingDialog.LoadingDialogListener {
    void onDoneClick();
  }
}
