/*
 * Extends the tab view contract with a tab number and an edit-item model setter.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

public abstract interface TabEditViewIF extends TabViewIF {
	public abstract void setTabNumber(String paramString);

	public abstract String getTabNumber();

	public abstract void setSDMEditItemModel(SDMEditItemModel paramSDMEditItemModel);
}
