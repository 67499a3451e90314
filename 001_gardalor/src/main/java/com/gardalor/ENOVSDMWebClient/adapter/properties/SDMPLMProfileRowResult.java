/*
 * Presents a list of rows to a table as PPRQueryObjectsIF results. Each row is either any object,
 * shown through its toString, or a DOM Element whose attributes give the column values; the
 * constructor flag picks the mode once. getObjectID encodes the row index in a PortalUID string,
 * and getObjectAttributeValue decodes that index to find the row again, so both must use the same
 * list.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Results in compliance with the column model.
 */
public class SDMPLMProfileRowResult implements PPRQueryObjectsIF
{


	private Document 	_document = null;
	private ArrayList	_rows = null;
	/**
	 * False reads rows with toString; true casts each row to Element.
	 */
	private boolean isFromPLM = false;
	public static CATIMonitor _trace	   = CATMonitorManager.get("SDMLog");

	public SDMPLMProfileRowResult(ArrayList iRows)
	{
		_rows = iRows;
	}

	/**
	 * Constructor with the rows; isFromPLM tells whether they are PLM elements.
	 */
	public SDMPLMProfileRowResult(ArrayList iRows, boolean isFromPLM)
	{
		_rows = iRows;
		this.isFromPLM = isFromPLM;
	}

	public String getObjectID(int iRow)
	{
		String vResult = null;
		_trace.traceText("in SDMPLMProfileRowResult:getObjectID is::"+iRow);
		// The ID carries the adapter name from the SDMAdapter property, the row index and a
		// Project value taken from the row's text or its Name attribute; iRow must be a valid list
		// index.
		PortalUID vPortalUID = PortalUID.getPortalUID(SDMPropertyManager.getString("SDMAdapter"), "" , iRow+"" , "NOTES");
		vPortalUID.addParameter("Row" , iRow+""); 

		if(!isFromPLM){
			vPortalUID.addParameter("Project", _rows.get(iRow).toString()); 
		}
		else{
			Element ele = (Element)_rows.get(iRow);
			vPortalUID.addParameter("Project", ele.getAttribute("Name")); 

		}

		vResult   = vPortalUID.toString();

		return vResult;	
	}

	public Object getObjectAttributeValue(String iID, String iAttributeName)
	{
		Object vResult = null;
		PortalUID myPortalID = PortalUID.getPortalUID(iID);
		_trace.traceText(" in SDMPLMProfileRowResult:myPortalID is::"+myPortalID);
		// An ID without a Row parameter gives null instead of a value.
		String rowValue = (String)myPortalID.extractParameters().get("Row");

		
		if (rowValue != null) {
			int iRow=Integer.parseInt(rowValue);
			
			String attributeValue=null;
			if(!isFromPLM){
				// A plain row has one value, so every column shows the row's text whatever
				// attribute is asked for.
				attributeValue = _rows.get(iRow).toString(); 
				if(attributeValue==null)
					return "";
				return attributeValue;
			}
			else{
				Element ele  = (Element)_rows.get(iRow);
				// The column's attribute name selects the Element attribute.
				attributeValue  =ele.getAttribute(iAttributeName);
				if(attributeValue==null)
					return "";
				return attributeValue;
			}
		}
		return vResult;
	}


	public int getObjectsCount()
	{
		return _rows.size();
	}
}
