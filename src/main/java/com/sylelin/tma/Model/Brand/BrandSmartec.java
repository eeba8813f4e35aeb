/*
 * Supplies fixed settings for one brand through the Brand interface. Each method returns a
 * constant, and the class has no state, so the results are the same on every call. The brand type
 * is read from BrandManager, and the remaining methods return flags and strings for callers to act
 * on.
 */
package com.sylelin.tma.Model.Brand;

public class BrandSmartec implements Brand {
    public int getBrandType() {return BrandManager.TYPE_BRAND_SMARTEC;}
    public String getRemoteConfigFCMServerKey() {return "SMARTTEC_FCMKEY";}
    public boolean shouldShowMenuArmBar() { return false; }
    public boolean shouldShowSetupEventMaxBar() {return true;}
    public boolean shouldShowPasswordResetSolution() {return false;}
    public boolean shouldUseStartupView() {return true;}
    public boolean shouldUseQuickDeviceList() {return true;}
    public boolean shouldShowMenuNotificationBar() {return true;}
    public boolean shouldUseQuickViewtype() {return true;}
    public boolean shouldSetOemWatchVideoString() {return false;}
    public String getDevicePortString() {return "9350";}
    public boolean shouldUseMultiLanguage() { return true; }
    public String getAppNameForPush() {return "Titanium_Smartec";}
    public boolean shouldUsePhoneNum() {return true;}
    public boolean shouldShowSetupNotificationMaxBar() {return true;}
    public int getAppDefaultLanguage() {return 0;}
    public boolean shouldShowSetupPhoneNumber() { return false; }
    public boolean shouldUseDeviceP2P() { return true; }
    public boolean isChannelLinkage() {return false;}
    public boolean shouldUseDeviceDiscovery() {return true;}
    /**
     * This returns false, while BrandVT returns true. Apart from brand type, FCM key and push
     * name, this is the only result that differs between the two classes.
     */
    public boolean shouldShowDeviceChannelTitle() {return false;}
    public boolean shouldSetEmptyDeviceName() {return false;}
    public boolean shouldUseEventSearch() {return true;}
}
