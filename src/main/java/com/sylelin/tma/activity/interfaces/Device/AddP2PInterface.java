package com.sylelin.tma.activity.interfaces.Device;

import android.content.Intent;

import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.activity.interfaces.CommonInterface;

/**
 * Contract for adding a device by P2P id, which may be entered by hand or read from a QR code.
 */
public interface AddP2PInterface {
  String KEY_DEVICE_MODEL_INDEX_INT = "keyDeviceModelId";
  interface View extends CommonInterface.View {
    void setActionBarTitle(String title);

    String getId();
    void setId(String id);
    String getPw();
    void setPw(String pw);
    String getName();
    void setName(String name);
    String getP2pId();
    /**
     * Sets the P2P id field, for example after a QR code scan.
     */
    void setP2p(String p2pId);
    void setError(String str);

    void showLoadingDialog(long timeout);
    void hideLoadingDialog();
  }
  interface Presenter extends CommonInterface.Presenter, LoadingDialog.LoadingDialogListener {
    void onDoneClick();
    /**
     * 다른 Activity의 결과를 받기 위함.
     * @param requestCode    요청을 식별하기 위한 요청 코드
     * @param resultCode     성공되면 - RESULT_OK / 실패하면 - RESULT_CANCELED
     * @param data           결과 반환 데이터
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Starts the QR scan; the result comes back through onActivityResult.
     */
    void onQrCodeClick();
  }
}
