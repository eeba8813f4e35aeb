/*
 * Constant Brand answers for TYPE_BRAND_EUKLIS, installed by BrandManager.setupBrand and read
 * through BrandManager rather than directly. Nothing here holds state, and each call returns the
 * same literal. Its flags line up with BrandComelit and BrandCostar, so only the type code, push
 * name and key string set it apart.
 */
package com.sylelin.tma.Model.Brand;

public class BrandEuklis implements Brand
{
    @Override
    public int getBrandType() { return BrandManager.TYPE_BRAND_EUKLIS; }

    @Override
    public String getDevicePortString()
    {
        return "9350";
    }

    @Override
    public boolean isChannelLinkage()
    {
        // Channel linkage is off here; BrandAtv is a brand that answers true.
        return false;
    }

    @Override
    public String getAppNameForPush()
    {
        return "Titanium_Euklis";
    }
    
    @Override
    public boolean shouldShowMenuArmBar()
    {
        // The arming bar is hidden, but the menu notification bar and both setup maximum bars are
        // shown.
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
        // The setup-page phone-number field is off even though shouldUsePhoneNum stays true. They
        // are read as separate settings.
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
        return false;
    }
    
    @Override
    public boolean shouldShowDeviceChannelTitle()
    {
        return false;
    }
    
    @Override
    public int getAppDefaultLanguage()
    {
        // Returns 0, against 1 in BrandSylelin.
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
        // The per-brand key string that BrandManager forwards.
        return "EUKLIS_FCMKEY";
    }
}
