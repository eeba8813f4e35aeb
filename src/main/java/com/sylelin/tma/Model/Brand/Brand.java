package com.sylelin.tma.Model.Brand;

/**
 * Per-brand settings the app reads to decide which menus, setup fields and features to show, and
 * which port and push name to use.
 */
public interface Brand 
{
    /**
     * Must return one of the BrandManager TYPE_BRAND_* constants so setupBrand can map it back to
     * this class.
     */
    int getBrandType();
    String getAppNameForPush();
    String getDevicePortString();
    boolean isChannelLinkage();
    boolean shouldShowMenuArmBar();        // [Arming] Menu, Arming Bar
    boolean shouldShowMenuNotificationBar();// [Notification] Menu, Notification Bar
    boolean shouldShowSetupNotificationMaxBar(); // [Notification] Setup page, Notification maximum Bar
    boolean shouldShowSetupEventMaxBar();  // [Notification] Setup page, Event maximum Bar
    boolean shouldShowSetupPhoneNumber();
    boolean shouldSetOemWatchVideoString();
    boolean shouldSetEmptyDeviceName();
    boolean shouldShowPasswordResetSolution();  // show password reset solution menu
    boolean shouldShowDeviceChannelTitle(); // show the full device/channel title string
    int getAppDefaultLanguage();
    boolean shouldUseStartupView();
    boolean shouldUseEventSearch();
    boolean shouldUseQuickViewtype();
    boolean shouldUseQuickDeviceList();
    boolean shouldUseDeviceDiscovery();
    boolean shouldUseDeviceP2P();
    boolean shouldUsePhoneNum();
    boolean shouldUseMultiLanguage();
    /**
     * Returns a key name, not a key value; each brand gives a distinct name.
     */
    String getRemoteConfigFCMServerKey();
}
