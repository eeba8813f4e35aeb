/*
 * Presenter for a menu screen: it turns the view's clicks into launches of the device list,
 * notification, arm and setup screens. At creation it either jumps straight to notifications, when
 * the launching intent asks for it, or walks the user through the camera and storage permission
 * requests. The permission flow is handed to one of two PermissionNotice strategies, held in a map
 * and picked by the brand type read once at construction. The activity forwards onCreate, dialog
 * clicks and permission results here, and each is passed on to that strategy. Permissions are
 * requested one at a time, and each grant triggers a recheck for the next denied one.
 */
package com.sylelin.tma.activity.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.activity.interfaces.MenuInterface;
import com.sylelin.tma.activity.view.arm.ArmActivity;
import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.notification.NotificationActivity;
import com.sylelin.tma.activity.view.setup.SetupActivity;

import java.util.Arrays;
import java.util.HashMap;

public class MenuPresenter implements MenuInterface.Presenter {

    // region - variables
    private Activity activity;
    private MenuInterface.View view;
    /**
     * Holds one strategy per PermissionNotice type; getPermissionNoticeType only returns keys put
     * in the constructor, so lookups never yield null.
     */
    private HashMap<Integer, PermissionNotice> permissionNoticeHashMap;
    /**
     * Read once when the presenter is built, so the strategy picked stays fixed for this
     * presenter's life even if the brand changes later.
     */
    private int brandType = BrandManager.getInstance().getBrandType();
    // endregion

    // region - constants
    public static final String KEY_INPUT_START_NOTIFICATION_BOOL = "keyStartNotification";
    // alert dialog request ids, also used as permission request codes
    private static final int ALERT_REQ_ID_PERMISSION_NOTICE = 1;
    /**
     * Camera and storage ids are both the request code given to requestPermissions and the request
     * id of the matching denial dialog, so one number identifies the flow in both callbacks.
     */
    private static final int ALERT_REQ_ID_DENIED_CAMERA = 2;
    private static final int ALERT_REQ_ID_DENIED_WRITE_EXTERNAL_STORAGE = 3;

    // result codes of getDeniedPermission()
    private static final int PERMISSION_ALL_ALLOWED = 1;
    /**
     * Only the first denied permission is reported, camera before storage; a denied storage
     * permission stays hidden while camera is also denied.
     */
    private static final int PERMISSION_DENIED_CAMERA = 2;
    private static final int PERMISSION_DENIED_WRITE_EXTERNAL_STORAGE = 3;
    // endregion

    public MenuPresenter(MenuInterface.View view) {
        // region - debug
        HTLog.debug();
        // endregion

        // init activity
        activity = (Activity) view;
        // The cast above throws ClassCastException unless the view is an Activity; activity and
        // view then refer to the same object.
        this.view = view;

        // Both strategies are built up front; as inner classes they share this presenter's
        // activity, view and helper methods.
        permissionNoticeHashMap = new HashMap<>();
        permissionNoticeHashMap.put(PermissionNotice.TYPE_DEFAULT, new DefaultPermissionNotice());
        permissionNoticeHashMap.put(PermissionNotice.TYPE_ADT_CAPS, new AdtCapsPermissionNotice());

        // region - debug
        HTLog.debug("brandType:"+brandType);
        // endregion

    }

    /**
     * The chosen strategy decides whether to go to notifications or to start the permission flow.
     */
    @Override
    public void onCreate() {
        // region - debug
        HTLog.debug();
        // endregion
        permissionNoticeHashMap.get(getPermissionNoticeType()).onCreate();
    }

    /**
     * Any brand other than TYPE_BRAND_ADTCAPS falls back to the default strategy.
     */
    private int getPermissionNoticeType(){
        if (brandType == BrandManager.TYPE_BRAND_ADTCAPS){
            return PermissionNotice.TYPE_ADT_CAPS;
        } else {
            return PermissionNotice.TYPE_DEFAULT;
        }
    }

    /**
     * This lifecycle hook and the ones below only log.
     */
    @Override
    public void onResume() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onPause() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onDestroy() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onBackButtonClick() {
        // Back closes the menu activity without asking.
        executeFinish();
    }

    private void executeFinish() {
        activity.finish();
    }

    /**
     * Toolbar clicks here and below only log; no action is bound to them.
     */
    @Override
    public void onLeftClick() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight0Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight1Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    @Override
    public void onRight2Click() {
        // region - debug
        HTLog.debug();
        // endregion
    }

    /**
     * isFirst is forwarded to the device list under the IS_FIRST extra.
     */
    @Override
    public void onDeviceClick(Boolean isFirst) {
        // region - debug
        HTLog.debug();
        // endregion

        startDeviceList(isFirst);
    }

    @Override
    public void onNotificationClick() {
        // region - debug
        HTLog.debug();
        // endregion

        startNotification();
    }

    @Override
    public void onArmClick() {
        // region - debug
        HTLog.debug();
        // endregion

        startArm();
    }

    @Override
    public void onSetupClick() {
        // region - debug
        HTLog.debug();
        // endregion

        startSetup();
    }

    private void startDeviceList(Boolean isFirst) {
        // region - debug
        HTLog.debug("");
        // endregion

        Intent intent = new Intent(activity, DeviceListActivity.class);
        intent.putExtra("IS_FIRST", isFirst);
        activity.startActivity(intent);
    }

    private void startNotification() {
        // region - debug
        HTLog.debug("");
        // endregion

        Intent intent = new Intent(activity, NotificationActivity.class);
        activity.startActivity(intent);
    }

    private void startArm() {
        // region - debug
        HTLog.debug("");
        // endregion

        Intent intent = new Intent(activity, ArmActivity.class);
        activity.startActivity(intent);
    }

    private void startSetup() {
        // region - debug
        HTLog.debug("");
        // endregion

        Intent intent = new Intent(activity, SetupActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Dialog button clicks from the view land here and go to the current strategy; only
     * AdtCapsPermissionNotice acts on them.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // region - debug
        HTLog.debug("");
        // endregion

        permissionNoticeHashMap.get(getPermissionNoticeType()).onClick(dialog,which);
    }

    /**
     * After logging the raw arrays, the result goes to the current strategy, which alone decides
     * whether to ask for the next permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // region - debug
        HTLog.debug("requestCode:"+requestCode);
        HTLog.debug("permissions:"+ Arrays.toString(permissions));
        HTLog.debug("grantResults:"+Arrays.toString(grantResults));
        // endregion
        permissionNoticeHashMap.get(getPermissionNoticeType()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // region - other
    private boolean isJumpToNotification() {
        // Intent extra로 알림 화면 이동 여부를 확인한다.
        boolean isStartNotification;

        // getExtras is null when the activity was started with no extras at all; with extras but
        // no such key, getBoolean returns false.
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            // region - debug
            HTLog.debug("bundle: null");
            // endregion
            isStartNotification = false;
        } else {
            isStartNotification = bundle.getBoolean(KEY_INPUT_START_NOTIFICATION_BOOL);
            // region - debug
            HTLog.debug("isStartNotification:"+isStartNotification);
            // endregion
        }

        return isStartNotification;
    }
    // endregion

    // region - permission control
    private void checkAndRequestPermission() {
        // Example: with both denied, the first call asks for camera with code 2; once granted, the
        // result handler calls back here, storage is now the first denied one and is asked for
        // with code 3; after that the check reports all allowed and nothing is requested.
        int permissionCheck = getDeniedPermission();
        if(permissionCheck ==  PERMISSION_DENIED_CAMERA) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CAMERA},
                    ALERT_REQ_ID_DENIED_CAMERA);
        }else if(permissionCheck == PERMISSION_DENIED_WRITE_EXTERNAL_STORAGE) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ALERT_REQ_ID_DENIED_WRITE_EXTERNAL_STORAGE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private int getDeniedPermission() {
        int result;

        // Camera is checked first, so it is always requested before storage.
        if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            result = PERMISSION_DENIED_CAMERA;
        }else if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            result = PERMISSION_DENIED_WRITE_EXTERNAL_STORAGE;
        }else {
            result = PERMISSION_ALL_ALLOWED;
        }

        return result;
    }
    // endregion

    private interface PermissionNotice {
        /**
         * These keys only index the strategy map and are separate from the request ids above.
         */
        int TYPE_DEFAULT = 11;
        int TYPE_ADT_CAPS = 12;
        void onCreate();
        void onClick(DialogInterface dialog, int which);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Strategy with no explanatory dialogs: it ignores dialog clicks and stops quietly on any
     * denial.
     */
    private class DefaultPermissionNotice implements PermissionNotice {
        @Override
        public void onCreate() {
            HTLog.debug();
            if(isJumpToNotification()) {
                startNotification();
            }else {
                // check permission
                checkAndRequestPermission();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HTLog.debug();
        }

        /**
         * requestCode is not checked; only one permission is asked per round, and the recheck
         * finds whatever is still denied.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            HTLog.debug();
            // 권한이 허용되지 않았을 때
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // An empty result means the request was interrupted; it and a denial both end the
                // flow, so the user is not asked again until the next onCreate.
                return;
            }
            // 권한이 허용되었을 때
            checkAndRequestPermission();
        }
    }

    /**
     * Strategy that explains the permissions in a dialog before asking, and shows a dialog after
     * each denial pointing the user to system settings.
     */
    private class AdtCapsPermissionNotice implements PermissionNotice {
        @Override
        public void onCreate() {
            HTLog.debug();
            if(isJumpToNotification()) {
                startNotification();
            }else {
                // check permission
                notifyPermission();
            }
        }

        private void notifyPermission() {
            XMobilePreferences pref = XMobilePreferences.getInstance();
            // The preference is set to done before the dialog is shown, so the explanation appears
            // only the first time; later launches go straight to the permission check.
            if (pref.getPermissionNotice(activity) == XMobilePreferences.VAL_PERMISSION_NOTICE_FIRST){
                pref.setPermissionNotice(activity, XMobilePreferences.VAL_PERMISSION_NOTICE_DONE);
                showPermissionNotice();
            } else {
                checkAndRequestPermission();
            }
        }
        private void showPermissionNotice() {
            AlertDialogParam param = new AlertDialogParam();
            param.setTitle("앱 접근 권한 정보 안내");
            String msg = "앱에서 사용하는 접근 권한에 대하여 아래와 같이 안내해 드립니다." +
                    "\n\n" + "필수적 접근 권한 " +
                    "\n" + "카메라: QR-Code 기능을 위해 사용합니다. " +
                    "\n" + "저장공간: 스냅샷 기능을 위해 사용합니다. " +
                    "\n\n" + "선택적 접근 권한 " +
                    "\n" + "없음 " +
                    "\n\n" +
                    "※ 필수 접근 권한은 허용해 주셔야 뷰가드 앱을 이용할 수 있습니다."+
                    "\n" +
                    "※ 선택 접근 권한은 동의하지 않아도 서비스 이용이 가능하나 해당 권한이 필요한 기능은 제공이 제한될 수 있습니다."+
                    "\n" +
                    "※ 안드로이드 OS 6.0 미만 버전 스마트폰을 이용하시는 경우, 선택적 접근 권한 없이 모두 필수적 접근 권한으로 적용될 수 있습니다."+
                    " 이 경우 운영체제를 6.0 이상으로 업그레이드하고 앱을 재설치하셔 야 접근 권한 설정이 정상적으로 가능합니다."+
                    " ";

            param.setMessage(msg);
            param.setNegativeText("종료");
            param.setPositiveText("다음");
            // In onClick this id makes positive start the permission requests and negative finish
            // the activity.
            param.setRequestId(ALERT_REQ_ID_PERMISSION_NOTICE);

            view.showAlertDialog(param);
        }


        /**
         * The click callback carries no dialog id, so the view's current param is read back to
         * learn which dialog was clicked.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // region - debug
            HTLog.debug();
            // endregion

            AlertDialogParam param = view.getAlertDialogParam();
            int requestId = param.getRequestId();

            if(ALERT_REQ_ID_PERMISSION_NOTICE == requestId) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    checkAndRequestPermission();
                }else if(which == DialogInterface.BUTTON_NEGATIVE){
                    executeFinish();
                }
            }else if(ALERT_REQ_ID_DENIED_CAMERA == requestId) {
                // After either denial dialog, any button reopens the explanation, whose positive
                // button requests permissions again.
                showPermissionNotice();
            }else if(ALERT_REQ_ID_DENIED_WRITE_EXTERNAL_STORAGE == requestId) {
                showPermissionNotice();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            HTLog.debug();
            // Empty results, as on an interrupted request, are ignored without showing any dialog.
            if (grantResults.length == 0) {
                return;
            }
            // Codes other than the camera and storage ids are ignored.
            if(requestCode == ALERT_REQ_ID_DENIED_CAMERA) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant moves on to the next denied permission, if any.
                    checkAndRequestPermission();
                }else {
                    showDeniedCamera();
                }
            }else if(requestCode == ALERT_REQ_ID_DENIED_WRITE_EXTERNAL_STORAGE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermission();
                }else {
                    showDeniedStorage();
                }
            }
        }

        private void showDeniedCamera() {
            AlertDialogParam param = new AlertDialogParam();
            param.setTitle("앱 접근 권한 정보 안내");
            String msg = "필수 접근 권한 중 허용되지 않은 권한이 있습니다." +
                    " \n" + "권한을 모두 허용해 주셔야 뷰가드 앱을 이용할 수 있습니다.\n\n" +
                    "설정> 애플리케이션> 뷰가드 메뉴에서 [권한]을 선택하신 후 ‘카메라’ 권한을 켜주세요." +
                    " ";
            param.setMessage(msg);
            param.setPositiveText("확인");
            param.setNegativeText("");
            // onClick matches only this id, not the button, so any press returns the user to the
            // explanation dialog.
            param.setRequestId(ALERT_REQ_ID_DENIED_CAMERA);

            view.showAlertDialog(param);
        }

        private void showDeniedStorage() {
            AlertDialogParam param = new AlertDialogParam();
            param.setTitle("앱 접근 권한 정보 안내");
            String msg = "필수 접근 권한 중 허용되지 않은 권한이 있습니다." +
                    " \n" + "권한을 모두 허용해 주셔야 뷰가드 앱을 이용할 수 있습니다.\n\n" +
                    "설정> 애플리케이션> 뷰가드 메뉴에서 [권한]을 선택하신 후 ‘저장공간’ 권한을 켜주세요." +
                    " ";
            param.setMessage(msg);
            param.setPositiveText("확인");
            param.setNegativeText("");
            // Same as the camera case: any button here leads back to the explanation.
            param.setRequestId(ALERT_REQ_ID_DENIED_WRITE_EXTERNAL_STORAGE);

            view.showAlertDialog(param);
        }
    }

}
