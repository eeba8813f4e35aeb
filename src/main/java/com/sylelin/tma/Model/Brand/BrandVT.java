/*
 * Supplies fixed settings for one brand through the Brand interface. Every method returns a
 * constant and no state is kept, so results never vary between calls. Each method carries
 * @Override, so the compiler rejects any method here that no longer matches one declared in Brand.
 * Its answers match BrandSmartec's except for brand type, FCM key, push name and the device
 * channel title flag.
 */
package com.sylelin.tma.Model.Brand;

public class BrandVT implements Brand {
    @Override public int getBrandType() { return BrandManager.TYPE_BRAND_VT; }
    @Override public String getRemoteConfigFCMServerKey() { return "VT_FCMKEY"; }
    @Override public boolean shouldShowMenuArmBar() { return false; }
    @Override public boolean shouldShowSetupEventMaxBar() {return true;}
    @Override public boolean shouldShowPasswordResetSolution() {return false;}
    @Override public boolean shouldUseStartupView() {return true;}
    @Override public boolean shouldUseQuickDeviceList() {return true;}
    @Override public boolean shouldShowMenuNotificationBar() {return true;}
    @Override public boolean shouldUseQuickViewtype() {return true;}
    @Override public boolean shouldSetOemWatchVideoString() {return false;}
    @Override public String getDevicePortString() {return "9350";}
    @Override public boolean shouldUseMultiLanguage() { return true; }
    @Override public String getAppNameForPush() {return "Titanium_VT";}
    @Override public boolean shouldUsePhoneNum() {return true;}
    @Override public boolean shouldShowSetupNotificationMaxBar() {return true;}
    @Override public int getAppDefaultLanguage() {return 0;}
    @Override public boolean shouldShowSetupPhoneNumber() { return false; }
    @Override public boolean shouldUseDeviceP2P() { return true; }
    @Override public boolean isChannelLinkage() {return false;}
    @Override public boolean shouldUseDeviceDiscovery() {return true;}
    /**
     * This is the one brand class among BrandMgvIot, BrandNorbain, BrandSekonic, BrandSmartec and
     * BrandVT that returns true here.
     */
    @Override public boolean shouldShowDeviceChannelTitle() {return true;}
    @Override public boolean shouldSetEmptyDeviceName() {return false;}
    @Override public boolean shouldUseEventSearch() {return true;}
}
