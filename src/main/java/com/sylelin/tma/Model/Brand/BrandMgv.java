/*
 * Stateless per-brand constants for TYPE_BRAND_MGV, installed by BrandManager.setupBrand and read
 * through BrandManager's forwarders. Its flags are close to BrandSylelin's. It differs from
 * BrandSylelin in the default language value, device discovery, the push name and the key string.
 */
package com.sylelin.tma.Model.Brand;

/**
 * Brand settings for TYPE_BRAND_MGV. Apart from the Sylelin brand, it is the only one shown with
 * the arming bar and phone-number setup on.
 */
public class BrandMgv implements Brand
{
    @Override
    public int getBrandType() { return BrandManager.TYPE_BRAND_MGV; }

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
        // The push app name for this brand, reported by BrandManager.getAppNameForPush and logged
        // by BrandManager.print.
        return "Titanium_Mgv";
    }
    
    @Override
    public boolean shouldShowMenuArmBar()
    {
        // The arming bar and setup phone number are both on here, as in BrandSylelin, while
        // BrandComelit and BrandAtv turn both off.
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
        // Unlike the Sylelin brand, the full device/channel title stays off here.
        return false;
    }
    
    @Override
    public int getAppDefaultLanguage()
    {
        // Returns 0, where BrandSylelin returns 1, so these two brands start with different
        // default language values.
        return 0;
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
        // Discovery is on, where BrandSylelin returns false. P2P below is on in both.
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
        return true;
    }
    
    @Override
    public String getRemoteConfigFCMServerKey()
    {
        // The key string BrandManager forwards while this brand is set.
        return "MGV_FCMKEY";
    }
}
