/*
 * Supplies fixed settings for one brand through the Brand interface. Every method returns a
 * constant, and the class has no fields or state, so repeated calls always give the same answers
 * and one instance can be shared freely. The brand type comes from BrandManager, and the other
 * methods return flags, strings and a language number.
 */
package com.sylelin.tma.Model.Brand;

public class BrandMgvIot implements Brand {
    public int getBrandType() {return BrandManager.TYPE_BRAND_MGV_IOT;}
    public String getRemoteConfigFCMServerKey() {return "MGVIOT_FCMKEY";}
    /**
     * This returns true here and in shouldShowSetupPhoneNumber, while BrandNorbain, BrandSekonic,
     * BrandSmartec and BrandVT return false for both.
     */
    public boolean shouldShowMenuArmBar() {return true;}
    public boolean shouldShowSetupEventMaxBar() {return true;}
    public boolean shouldShowPasswordResetSolution() {return false;}
    public boolean shouldUseStartupView() {return true;}
    public boolean shouldUseQuickDeviceList() {return true;}
    public boolean shouldShowMenuNotificationBar() {return true;}
    public boolean shouldUseQuickViewtype() {return true;}
    public boolean shouldSetOemWatchVideoString() {return false;}
    public String getDevicePortString() {return "9350";}
    public boolean shouldUseMultiLanguage() {return true;}
    public String getAppNameForPush() {return "Titanium_Mgv_Iot";}
    public boolean shouldUsePhoneNum() {return true;}
    public boolean shouldShowSetupNotificationMaxBar() {return true;}
    public int getAppDefaultLanguage() {return 0;}
    public boolean shouldShowSetupPhoneNumber() {return true;}
    public boolean shouldUseDeviceP2P() {return true;}
    public boolean isChannelLinkage() {return false;}
    public boolean shouldUseDeviceDiscovery() {return true;}
    public boolean shouldShowDeviceChannelTitle() {return false;}
    public boolean shouldSetEmptyDeviceName() {return false;}
    public boolean shouldUseEventSearch() {return true;}
}
