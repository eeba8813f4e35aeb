/*
 * Constant Brand answers for TYPE_BRAND_SYLELIN, with no fields or state. BrandManager's
 * constructor installs this class, so its values apply until setupBrand picks another brand, and
 * again after setupBrand(TYPE_BRAND_SYLELIN). It turns on the arming bar, setup phone number and
 * full device/channel title, and turns off device discovery.
 */
package com.sylelin.tma.Model.Brand;

/**
 * Brand settings for TYPE_BRAND_SYLELIN. This is also the brand BrandManager starts with before
 * setupBrand is called.
 */
public class BrandSylelin implements Brand
{
    @Override
    public int getBrandType() { return BrandManager.TYPE_BRAND_SYLELIN; }

    @Override
    public String getDevicePortString()
    {
        return "9350";
    }

    @Override
    public boolean isChannelLinkage()
    {
        return false;
    }

    @Override
    public String getAppNameForPush()
    {
        // The push app name is "TitaniumMobile64", unlike the Titanium_-prefixed names of
        // BrandMgv, BrandAtv and BrandAdtCaps.
        return "TitaniumMobile64";
    }
    
    @Override
    public boolean shouldShowMenuArmBar()
    {
        return true;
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
        return true;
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
        return false;
    }
    
    @Override
    public boolean shouldShowDeviceChannelTitle()
    {
        // The full device/channel title is on here, as in BrandAtv, while BrandMgv and
        // BrandComelit leave it off.
        return true;
    }
    
    @Override
    public int getAppDefaultLanguage()
    {
        // Returns 1, where BrandMgv, BrandAtv and BrandAdtCaps return 0.
        return 1;
    }
    
    @Override
    public boolean shouldUseStartupView()
    {
        return true;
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
        // Device discovery is off for this brand, while device P2P below stays on.
        return false;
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
        return true;
    }
    
    @Override
    public String getRemoteConfigFCMServerKey()
    {
        // The key string that BrandManager returns until setupBrand changes the brand.
        return "SYLELIN_FCMKEY";
    }
}
