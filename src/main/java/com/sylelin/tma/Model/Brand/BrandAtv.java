/*
 * Constant answers to the Brand queries for TYPE_BRAND_ATV, held by BrandManager after
 * setupBrand(TYPE_BRAND_ATV) and read through its forwarding methods. No field or state is kept,
 * so one instance answers the same as any other. Its mix of flags differs from BrandSylelin in
 * channel linkage, password reset, startup view and multi-language.
 */
package com.sylelin.tma.Model.Brand;

public class BrandAtv implements Brand
{
    @Override
    public int getBrandType() { return BrandManager.TYPE_BRAND_ATV; }

    @Override
    public String getDevicePortString()
    {
        return "9350";
    }

    @Override
    public boolean isChannelLinkage()
    {
        // Channel linkage is true for this brand, while BrandSylelin, BrandMgv and BrandAdtCaps
        // return false.
        return true;
    }

    @Override
    public String getAppNameForPush()
    {
        return "Titanium_plus_ATVisionIP";
    }
    
    @Override
    public boolean shouldShowMenuArmBar()
    {
        return false;
    }

    @Override
    public boolean shouldShowMenuNotificationBar()
    {
        return true;
    }

    @Override
    public boolean shouldShowSetupNotificationMaxBar()
    {
        return true;
    }

    @Override
    public boolean shouldShowSetupEventMaxBar()
    {
        return true;
    }
    
    @Override
    public boolean shouldShowSetupPhoneNumber()
    {
        return false;
    }
    
    @Override
    public boolean shouldSetOemWatchVideoString()
    {
        return false;
    }
    
    @Override
    public boolean shouldSetEmptyDeviceName()
    {
        return false;
    }
    
    @Override
    public boolean shouldShowPasswordResetSolution()
    {
        // Password-reset help is on here, while BrandSylelin and BrandMgv leave it off. The full
        // device/channel title below is also on, matching BrandSylelin.
        return true;
    }
    
    @Override
    public boolean shouldShowDeviceChannelTitle()
    {
        return true;
    }
    
    @Override
    public int getAppDefaultLanguage()
    {
        return 0;
    }
    
    @Override
    public boolean shouldUseStartupView()
    {
        // Startup view is off, and so is multi-language further down, whereas BrandSylelin turns
        // both on.
        return false;
    }
    
    @Override
    public boolean shouldUseEventSearch()
    {
        return true;
    }
    
    @Override
    public boolean shouldUseQuickViewtype()
    {
        return true;
    }
    
    @Override
    public boolean shouldUseQuickDeviceList()
    {
        return true;
    }
    
    @Override
    public boolean shouldUseDeviceDiscovery()
    {
        return true;
    }
    
    @Override
    public boolean shouldUseDeviceP2P()
    {
        return true;
    }
    
    @Override
    public boolean shouldUsePhoneNum()
    {
        return true;
    }
    
    @Override
    public boolean shouldUseMultiLanguage()
    {
        return false;
    }
    
    @Override
    public String getRemoteConfigFCMServerKey()
    {
        // The per-brand key string, returned unchanged through BrandManager.
        return "ATV_FCMKEY";
    }
}
