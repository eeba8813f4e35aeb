/*
 * Holds one process-wide brand object and answers each Brand query by forwarding to it, so callers
 * use getInstance() instead of the brand classes. The constructor installs BrandSylelin, and
 * setupBrand replaces it with the object for a TYPE_BRAND_ code. Calls made after that return the
 * new brand's values. So setupBrand must run before any lookup whose answer should differ from
 * Sylelin's. BrandManager implements Brand itself, so it can be passed wherever a Brand is
 * expected.
 */
package com.sylelin.tma.Model.Brand;

import com.sylelin.tma.Model.HTLog;

public class BrandManager implements Brand {
  /**
   * volatile ensures that a thread seeing a non-null value in getInstance's unlocked check also
   * sees a fully constructed object.
   */
  private static volatile BrandManager instance = null;
  /**
   * The delegate for every Brand method below. The constructor sets it and setupBrand only assigns
   * new objects, so it is never null after construction.
   */
  private Brand brand = null;

  /**
   * setupBrand switches on these codes, and each brand class returns its own code from
   * getBrandType, so a code and its class must stay paired. For example, 11 builds BrandAtv, whose
   * getBrandType returns 11.
   */
  public static final int TYPE_BRAND_SYLELIN = 0;
  public static final int TYPE_BRAND_SMARTEC = 1;
  public static final int TYPE_BRAND_NORBAIN = 2;
  public static final int TYPE_BRAND_VT = 3;
  public static final int TYPE_BRAND_MAXWELL = 4;
  public static final int TYPE_BRAND_EUKLIS = 5;
  public static final int TYPE_BRAND_COMELIT = 6;
  public static final int TYPE_BRAND_COSTAR = 7;
  public static final int TYPE_BRAND_SEKONIC = 8;
  public static final int TYPE_BRAND_MGV = 9;
  public static final int TYPE_BRAND_MGV_IOT = 10;
  public static final int TYPE_BRAND_ATV = 11;
  public static final int TYPE_BRAND_ADTCAPS = 12;

  /**
   * Double-checked locking: the outer check skips the lock once the instance exists, and the inner
   * check stops two threads that both saw null from each building one.
   */
  public static BrandManager getInstance() {
    if (instance == null) {
      synchronized (BrandManager.class) {
        if (instance == null) {
          instance = new BrandManager();
        }
      }
    }
    return instance;
  }

  private BrandManager() {
    // Defaults to Sylelin, so a lookup made before setupBrand gets Sylelin values.
    brand = new BrandSylelin();
  }

  /**
   * An unknown brandType matches no case and leaves the current brand unchanged, for example
   * setupBrand(99) while Sylelin is set keeps Sylelin.
   */
  public void setupBrand(int brandType) {
    // Each matching call builds a fresh brand object, even when the same type is passed again.
    switch (brandType) {
      case TYPE_BRAND_SYLELIN:
        brand = new BrandSylelin();
        break;
      case TYPE_BRAND_SMARTEC:
        brand = new BrandSmartec();
        break;
      case TYPE_BRAND_NORBAIN:
        brand = new BrandNorbain();
        break;
      case TYPE_BRAND_VT:
        brand = new BrandVT();
        break;
      case TYPE_BRAND_MAXWELL:
        brand = new BrandMaxwell();
        break;
      case TYPE_BRAND_EUKLIS:
        brand = new BrandEuklis();
        break;
      case TYPE_BRAND_COMELIT:
        brand = new BrandComelit();
        break;
      case TYPE_BRAND_COSTAR:
        brand = new BrandCostar();
        break;
      case TYPE_BRAND_SEKONIC:
        brand = new BrandSekonic();
        break;
      case TYPE_BRAND_MGV:
        brand = new BrandMgv();
        break;
      case TYPE_BRAND_MGV_IOT:
        brand = new BrandMgvIot();
        break;
      case TYPE_BRAND_ATV:
        brand = new BrandAtv();
        break;
      case TYPE_BRAND_ADTCAPS:
        brand = new BrandAdtCaps();
        break;
    }
  }

  /**
   * Writes the current brand's type code and push name to the debug log through HTLog, between
   * S-----S and E-----E marker lines.
   */
  public void print() {
    HTLog.debug("S-----S");
    HTLog.debug("getBrandType     : " + brand.getBrandType());
    HTLog.debug("getAppNameForPush: " + brand.getAppNameForPush());
    HTLog.debug("E-----E");
  }

  @Override
  public int getBrandType() {
    // Forwards to the current brand, as each method below does, so answers change as soon as
    // setupBrand swaps the delegate.
    return brand.getBrandType();
  }

  @Override
  public String getAppNameForPush() {
    return brand.getAppNameForPush();
  }

  @Override
  public String getDevicePortString() {
    return brand.getDevicePortString();
  }

  @Override
  public boolean isChannelLinkage() {
    return brand.isChannelLinkage();
  }

  @Override
  public boolean shouldShowMenuArmBar() {
    return brand.shouldShowMenuArmBar();
  }

  @Override
  public boolean shouldShowMenuNotificationBar() {
    return brand.shouldShowMenuNotificationBar();
  }

  @Override
  public boolean shouldShowSetupNotificationMaxBar() {
    return brand.shouldShowSetupNotificationMaxBar();
  }

  @Override
  public boolean shouldShowSetupEventMaxBar() {
    return brand.shouldShowSetupEventMaxBar();
  }
  
  @Override
  public boolean shouldShowSetupPhoneNumber()
  {
      return brand.shouldShowSetupPhoneNumber();
  }
  
  @Override
  public boolean shouldSetOemWatchVideoString()
  {
      return brand.shouldSetOemWatchVideoString();
  }
  
  @Override
  public boolean shouldSetEmptyDeviceName()
  {
      return brand.shouldSetEmptyDeviceName();
  }
  
  @Override
  public boolean shouldShowPasswordResetSolution()
  {
      return brand.shouldShowPasswordResetSolution();
  }
  
  @Override
  public boolean shouldShowDeviceChannelTitle()
  {
      return brand.shouldShowDeviceChannelTitle();
  }
  
  @Override
  public int getAppDefaultLanguage()
  {
      return brand.getAppDefaultLanguage();
  }
  
  @Override
  public boolean shouldUseStartupView()
  {
      return brand.shouldUseStartupView();
  }
  
  @Override
  public boolean shouldUseEventSearch()
  {
      return brand.shouldUseEventSearch();
  }
  
  @Override
  public boolean shouldUseQuickViewtype()
  {
      return brand.shouldUseQuickViewtype();
  }
  
  @Override
  public boolean shouldUseQuickDeviceList()
  {
      return brand.shouldUseQuickDeviceList();
  }
  
  @Override
  public boolean shouldUseDeviceDiscovery()
  {
      return brand.shouldUseDeviceDiscovery();
  }
  
  @Override
  public boolean shouldUseDeviceP2P()
  {
      return brand.shouldUseDeviceP2P();
  }
  
  @Override
  public boolean shouldUsePhoneNum()
  {
      return brand.shouldUsePhoneNum();
  }
  
  @Override
  public boolean shouldUseMultiLanguage()
  {
      return brand.shouldUseMultiLanguage();
  }
  
  @Override
  public String getRemoteConfigFCMServerKey()
  {
      // Returns whatever string the current brand gives, for example "ATV_FCMKEY" after
      // setupBrand(TYPE_BRAND_ATV), or "SYLELIN_FCMKEY" if setupBrand was never called.
      return brand.getRemoteConfigFCMServerKey();
  }
}
