/*
 * A minimal view and presenter pair that only inherits the common contracts.
 */
package com.sylelin.tma.activity.interfaces;

public interface SkeletonInterface {
  interface View extends CommonInterface.View {
  }

  interface Presenter extends CommonInterface.Presenter {
  }
}
