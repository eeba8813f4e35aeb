/*
 * Supplies fixed settings for one brand through the Brand interface. Each method returns a
 * constant, and the class keeps no state, so callers get the same answer on every call and any
 * instance behaves like any other. The brand type is taken from BrandManager.
 */
package com.sylelin.tma.Model.Brand;

public class BrandNorbain implements Brand {
    public int getBrandType() {return BrandManager.TYPE_BRAND_NORBAIN;}
    public String getRemoteConfigFCMServerKey() {return "NORBAIN_FCMKEY";}
    /**
     * This returns false, as BrandSekonic, BrandSmartec and BrandVT do, while BrandMgvIot returns
     * true.
     */
    public boolean shouldShowMenuArmBar() {return false;}
    public boolean shouldShowSetupEventMaxBar() {return true;}
    public boolean shouldShowPasswordResetSolution() {return false;}
    public boolean shouldUseStartupView() {return true;}
    public boolean shouldUseQuickDeviceList() {return true;}
    public boolean shouldShowMenuNotificationBar() {return true;}
    public boolean shouldUseQuickViewtype() {return true;}
    public boolean shouldSetOemWatchVideoString() {return false;}
    public String getDevicePortString() {return "9350";}
    public boolean shouldUseMultiLanguage() {return true;}
    public String getAppNameForPush() {return "Titanium_Norbain";}
    public boolean shouldUsePhoneNum() {return true;}
    public boolean shouldShowSetupNotificationMaxBar() {return true;}
    public int getAppDefaultLanguage() {return 0;}
    public boolean shouldShowSetupPhoneNumber() {return false;}
    public boolean shouldUseDeviceP2P() {return true;}
    public boolean isChannelLinkage() {return false;}
    /**
     * This returns false, as BrandSekonic does, while BrandMgvIot, BrandSmartec and BrandVT return
     * true.
     */
    public boolean shouldUseDeviceDiscovery() {return false;}
    public boolean shouldShowDeviceChannelTitle() {return false;}
    public boolean shouldSetEmptyDeviceName() {return false;}
    public boolean shouldUseEventSearch() {return true;}
}
