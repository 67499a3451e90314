/*
 * Presents a fixed array of PortalUIDs as query rows: row i's id is the string form of element i.
 * Attribute values are fetched on demand from the PLM query adapter by turning that string back
 * into a PortalUID. A null array counts as zero rows.
 */
package com.gardalor.ENOVSDMWebClient.adapter.attach;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Vector;

public class AttachSearchRowResults implements PPRQueryObjectsIF {

	private CESPLMQueryAdapterIF _plmAbsObj = null;

	private PortalUID[] _puid = null;

	private Vector _rows = null;

	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public AttachSearchRowResults(PortalUID[] iPuid, CESPLMQueryAdapterIF plmAbsObj) {
		_plmAbsObj = plmAbsObj;
		_puid = iPuid;
		if (_puid == null) {
			_puid = new PortalUID[0];
		}

	}

	/**
	 * An index outside 0 to getObjectsCount() minus one throws ArrayIndexOutOfBoundsException.
	 */
	public String getObjectID(int iRow) {
		String puid = _puid[iRow].toString();
		_trace.traceText(" AttachSearchRowResults getObjectID " + puid);

		return puid;

	}

	/**
	 * Any exception from parsing the id or reading the value is traced and yields null, which the
	 * table shows as an empty cell.
	 */
	public Object getObjectAttributeValue(String iObjectID, String iAttributeID) {
		Object attributeValue = null;
		try {
			_trace.traceText("AdminSearchRowResults:: getObjectAttributeValue " + "iObjectID=:" + iObjectID
					+ "  " + "-------iAttributeID:" + iAttributeID);
			PortalUID puid = PortalUID.getPortalUID(iObjectID);
			attributeValue = _plmAbsObj.getObjectAttributeValue(puid, iAttributeID, null);
		} catch (Exception e) {
			_trace.traceException("AttachSearchRowResults :getObjectAttributeValue", e);
		}

		return attributeValue;
	}

	public int getObjectsCount() {
		_trace.traceText("AdminSearchRowResults:: getObjectsCount" + _puid.length);
		return _puid.length;
	}

}
