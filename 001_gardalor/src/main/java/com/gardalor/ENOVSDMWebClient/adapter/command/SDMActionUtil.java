package com.gardalor.ENOVSDMWebClient.adapter.command;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers for the SDM commands that turn portal ids into data objects and read simple text
 * out of DOM elements.
 */
public class SDMActionUtil {
	// Trace module object
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * This method is responsible for converting the PortalUIDs into
	 * ENOVIDataObjects
	 * 
	 * @param objs
	 * @return
	 */
	public static ENOVIDataObject[] buildENOVDataObject(PortalUID[] objs,
			CATSession iSession) {

		// Test for null object
		if (objs == null) {
			// A null input gives a null result, not an empty array, so callers must check for
			// null.
			return null;
		}

		// Setting the size of the array
		ENOVIDataObject[] dobjs = new ENOVIDataObject[objs.length];

		// For each object, setting the data object
		for (int i = 0; i < objs.length; i++) {
			// The output keeps the input order and length, one data object per id, all bound to
			// the same session.
			dobjs[i] = new ENOVPortalUIDDataObject(objs[i], iSession);
		}
		return dobjs;

	}

	/**
	 * This method reads the Node's first child nodevalue and returns the Element
	 * Value.
	 * 
	 * @param elem
	 * @return
	 */
	public static String getElementValue(Element elem) {

		// Only the first child is read, so an element holding several text or child nodes yields
		// just the first one's value.
		Node child = elem.getFirstChild();
		// An element with no children gives an empty string, never null, but a first child that is
		// itself an element may still give null.
		String eleValue = "";
		if (child != null) {
			eleValue = child.getNodeValue();
		}
		return eleValue;
	}

}
