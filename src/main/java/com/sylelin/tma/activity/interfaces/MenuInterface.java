package com.sylelin.tma.activity.interfaces;

import android.content.DialogInterface;

import com.sylelin.tma.Model.AlertDialogParam;

/**
 * Contract for the menu screen, which opens the arm, device, notification and setup screens.
 */
public interface MenuInterface {
  interface View extends CommonInterface.View {
    void showAlertDialog(AlertDialogParam param);
    void hideAlertDialog();
    AlertDialogParam getAlertDialogParam();
  }

  /**
   * The presenter handles alert button clicks itself through DialogInterface.OnClickListener.
   */
  interface Presenter extends CommonInterface.Presenter, DialogInterface.OnClickListener {
    void onArmClick();
    /**
     * Boxed Boolean, so a caller may pass null; implementations must handle that before unboxing.
     */
    void onDeviceClick(Boolean hasStartActivityForResult);
    void onNotificationClick();
    void onSetupClick();

    /**
     * 위험권한 요청 결과 처리
     * @param requestCode       권한 요청 코드
     * @param permissions       요청한 권한 목록
     * @param grantResults      권한별 획득 결과 목록 (PERMISSION_GRANTED / PERMISSION_DENIED)
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
  }
}
