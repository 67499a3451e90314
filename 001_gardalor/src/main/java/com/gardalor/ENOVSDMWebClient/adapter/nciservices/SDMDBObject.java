/*
 * Mutable holder for a database name, its display label and a bottom-class flag; the name and
 * label start empty and the flag starts false.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

public class SDMDBObject {

	private String dbname;
	private String label = "";
	private boolean isBottomCls;

	public SDMDBObject(){
		dbname = "";
		this.isBottomCls= false;
	}

	public void setIsBottomCls(boolean isBottomCls) {
		this.isBottomCls = isBottomCls;
	}
	public boolean getIsBottomCls() {
		return isBottomCls;
	}
	public void setDBName(String dbname){
		this.dbname =dbname;
	}

	public String getDBName()
	{
		return dbname;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;

	}


}
