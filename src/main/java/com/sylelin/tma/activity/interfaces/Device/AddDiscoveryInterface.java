/*
 * Defines the contract for a form that adds a discovered device. The view edits id, password,
 * name, port and address as strings and shows an error and a loading dialog, and the presenter
 * handles the done click.
 */
package com.sylelin.tma.activity.interfaces.Device;

import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.CommonInterface;

public interface AddDiscoveryInterface {
  /**
   * These keys name the address, port and name values, and the STR suffix matches the String type
   * that the view getters and setters use.
   */
  String KEY_ADDRESS_STR = "keyAddress";
  String KEY_PORT_STR = "keyPort";
  String KEY_NAME_STR = "keyName";

  interface View extends CommonInterface.View {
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

    /**
     * timeout is the loading dialog's timeout in milliseconds.
     */
    void showLoadingDialog(long timeout);
    void hideLoadingDialog();
  }
  interface Presenter extends CommonInterface.Presenter, LoadingDialog.LoadingDialogListener {
    void onDoneClick();
  }
}
