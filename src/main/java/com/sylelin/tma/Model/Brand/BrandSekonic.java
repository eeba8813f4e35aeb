/*
 * Supplies fixed settings for one brand through the Brand interface. Each method returns a literal
 * or a BrandManager constant, and nothing is computed or stored, so the answers never change at
 * runtime. This class turns off more options than the other brand classes in this package.
 */
package com.sylelin.tma.Model.Brand;

public class BrandSekonic implements Brand {
    public int getBrandType() {return BrandManager.TYPE_BRAND_SEKONIC;}
    public String getRemoteConfigFCMServerKey() {return "SEKONIC_FCMKEY";}
    public boolean shouldShowMenuArmBar() {return false;}
    public boolean shouldShowSetupEventMaxBar() {return true;}
    public boolean shouldShowPasswordResetSolution() {return false;}
    /**
     * Startup view, quick device list, quick view type, multi-language, phone number and device
     * P2P all return false here, while BrandMgvIot, BrandNorbain, BrandSmartec and BrandVT return
     * true for each of them.
     */
    public boolean shouldUseStartupView() {return false;}
    public boolean shouldUseQuickDeviceList() {return false;}
    public boolean shouldShowMenuNotificationBar() {return true;}
    public boolean shouldUseQuickViewtype() {return false;}
    public boolean shouldSetOemWatchVideoString() {return false;}
    public String getDevicePortString() {return "9350";}
    public boolean shouldUseMultiLanguage() {return false;}
    public String getAppNameForPush() {return "Titanium_Sekonic";}
    public boolean shouldUsePhoneNum() {return false;}
    public boolean shouldShowSetupNotificationMaxBar() {return true;}
    /**
     * This returns 2, while BrandMgvIot, BrandNorbain, BrandSmartec and BrandVT all return 0.
     */
    public int getAppDefaultLanguage() {return 2;}
    public boolean shouldShowSetupPhoneNumber() {return false;}
    public boolean shouldUseDeviceP2P() {return false;}
    public boolean isChannelLinkage() {return false;}
    public boolean shouldUseDeviceDiscovery() {return false;}
    public boolean shouldShowDeviceChannelTitle() {return false;}
    public boolean shouldSetEmptyDeviceName() {return false;}
    public boolean shouldUseEventSearch() {return true;}
}
