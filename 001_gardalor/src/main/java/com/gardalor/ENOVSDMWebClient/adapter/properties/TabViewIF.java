package com.gardalor.ENOVSDMWebClient.adapter.properties;

/**
 * Base contract for property tabs; the tab container may hide a tab from isTabDisplayed.
 */
public abstract interface TabViewIF extends com.dassault_systemes.pprnblcabase.view.IDCardTabViewIF
{

  /**
   * set PropertiesModel.
   */
  public abstract void setSDMPropertiesModel(
    SDMPropertiesModel pmodel);

  /** return true if tab is not to be hidden. */
  public abstract boolean isTabDisplayed();
}
