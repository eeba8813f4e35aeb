/*
 * Fixed answers to every Brand query for the brand that BrandManager.setupBrand builds for
 * TYPE_BRAND_ADTCAPS. Each method returns a constant and the class keeps no state. Callers
 * normally reach these values through BrandManager, which forwards each Brand call to whichever
 * brand object it currently holds.
 */
package com.sylelin.tma.Model.Brand;

public class BrandAdtCaps implements Brand
{
    @Override
    public int getBrandType()
    {
        return BrandManager.TYPE_BRAND_ADTCAPS;
    }
    
    @Override
    public String getAppNameForPush()
    {
        return "Titanium_ADTCaps";
    }
    
    @Override
    public String getDevicePortString()
    {
        // Returned as text, so a caller that needs a number must parse it. This brand gives
        // "3000", while BrandSylelin and BrandAtv give "9350".
        return "3000";
    }
    
    @Override
    public boolean isChannelLinkage()
    {
        return false;
    }
    
    @Override
    public boolean shouldShowMenuArmBar()
    {
        return false;
    }
    
    @Override
    public boolean shouldShowMenuNotificationBar()
    {
        // This and the two setup-page maximum bars below are all off for this brand, whereas
        // BrandSylelin turns all three on.
        return false;
    }


    @Override
    public boolean shouldShowSetupNotificationMaxBar()
    {
        return false;
    }
    
    @Override
    public boolean shouldShowSetupEventMaxBar()
    {
        return false;
    }
    
    @Override
    public boolean shouldShowSetupPhoneNumber()
    {
        return false;
    }
    
    @Override
    public boolean shouldSetOemWatchVideoString()
    {
        // This and shouldSetEmptyDeviceName both return true here, while BrandSylelin, BrandAtv
        // and BrandMgv return false for both.
        return true;
    }
    
    @Override
    public boolean shouldSetEmptyDeviceName()
    {
        return true;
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
        // A fixed per-brand key name, which BrandManager.getRemoteConfigFCMServerKey passes on
        // unchanged.
        return "ADT_FCMKEY";
    }
}
