/*
 * Holds one synchronized object: a fixed object id plus an item name, a PLM system name and three
 * raw HashMaps, each kept as the reference passed in. Both constructors write a trace line to the
 * SDMLog monitor.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.HashMap;

public class CESSyncObject {
	/**
	 * There is no setter for objId, so a constructor fixes it for good.
	 */
	private String objId;
	private String itemName;
	private String plmSystem;
	
	/**
	 * The maps are raw types, so their keys and values are unchecked Objects.
	 */
	private HashMap cesPlmAttrMap;
	
	private HashMap cesAttrValMap;
	
	private HashMap plmPKAttrValMap;
	
	static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	

	/**
	 * Only the id is set here; the name, the system and all three maps stay null until their
	 * setters are called.
	 */
	public CESSyncObject(String id) {
		this.objId = id;
		plmPKAttrValMap =null;
		cesPlmAttrMap =null;
		cesAttrValMap =null;
		itemName=null;
		plmSystem=null;
		trace.traceText("in constructor CESSyncObject");
	}
	
	public CESSyncObject(String id, String name, String plm, HashMap plmPKAttrValMap, HashMap cesPlmAttrMap, HashMap cesAttrValMap) {
		this.objId = id;
		this.itemName = name;
		this.plmSystem = plm;
		this.plmPKAttrValMap = plmPKAttrValMap;
		this.cesPlmAttrMap = cesPlmAttrMap;
		this.cesAttrValMap = cesAttrValMap;
		trace.traceText("in constructor CESSyncObject");
		
	}
	
	
	
	public void setItemName(String name) {
	        itemName = name;
	    }
	    public String getItemName() {
	        return itemName;
	    }

	    public void setPLMSystemName(String plm) {
	        plmSystem = plm;
	    }
	    public String getPLMSystemName() {
	        return plmSystem;
	    }
	   public void setplmPKAttrValMap( HashMap map) {
	       plmPKAttrValMap=map;
	   }
	    public HashMap getplmPKAttrValMap() {
	        return plmPKAttrValMap;
	    }
	    public void setCesPlmAttrMap( HashMap map) {
	       cesPlmAttrMap=map;
	   }
	    public HashMap getCesPlmAttrMap() {
	        return cesPlmAttrMap;
	    }
	    public void setCesAttrValMap( HashMap map) {
	       cesAttrValMap=map;
	   }
	    /**
	     * Returns the map stored by setCesAttrValMap or the six-argument constructor.
	     */
	    public HashMap getCesAttrValMapMap() {
	        return cesAttrValMap;
	    }
	    
	    public String getObjId() {
	        return objId;
	    }


}
