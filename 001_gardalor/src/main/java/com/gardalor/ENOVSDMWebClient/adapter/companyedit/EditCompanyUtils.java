/*
 * Turns values typed into company edit dialogs into a query, and parses XML responses into
 * hierarchy codes, attribute definitions, error text and per-object column values. getCriteria
 * calls getPPRCriteriaConditions, which asks getEditedAttributeValue for each attribute's trimmed
 * value from its dialog control. The other methods read DOM trees on their own. All methods write
 * to the shared static _trace monitor, and several read properties of the current CATSession.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditCompanyUtils {
	/**
	 * Static, so every instance writes to the same "SDMLog" monitor.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	public EditCompanyUtils() {
	}

	/**
	 * attrs maps attribute internal names from pd to the dialog controls that hold their edited
	 * values; each non-empty value becomes one equality condition, and all conditions are joined
	 * with AND.
	 */
	public PPRCriteria getCriteria(PPRAttributesDefinition pd,Hashtable attrs)
	{
		PPRCriteria criteria = new PPRCriteria(6);
		criteria.setAdapter(SDMPropertyManager.getString( "SDMAdapter"));
		criteria.setEnvironment("Company");
		criteria.setTypeName(null);
		Vector vector=null;
		// If building the conditions throws, no condition is added, but the criteria is still set
		// to AND, optimized and returned.
		try{
			vector = getPPRCriteriaConditions(pd,attrs);
			_trace.traceText("EditCompanyUtils::getCriteria:vector "+vector);
			if(vector!= null){
				_trace.traceText("vector != null");

				for(Enumeration e=vector.elements(); e.hasMoreElements(); )
					criteria.addCondition((PPRCriteriaCondition)e.nextElement());
			}
		}catch(Exception e){
			_trace.traceText("Error:getCriteria ");
			e.getMessage();
		}

		criteria.setMultiOperator("AND");
		criteria.optimize();
		return criteria;
	}

	/**
	 * A null table gives an empty vector, and a null definition gives zero loop passes; attributes
	 * whose control is missing or holds no value add no condition.
	 */
	public Vector getPPRCriteriaConditions(PPRAttributesDefinition ppredlg,Hashtable ht){
		_trace.traceText("EditCompanyUtils::getPPRCriteriaConditions ht"+ht);
		Vector vector = new Vector();
		if(ht!=null){
			// The loop index is also the attribute index passed to getEditedAttributeValue, so the
			// definition's order drives both name and type lookup.
			int len = ppredlg==null?0:ppredlg.getAttributesCount();
			String value= null,attrID=null;
			CATDialog textDlg=null;
			for(int i=0; i<len; i++){
				attrID=ppredlg.getAttributeInternalName(i);
				_trace.traceText(" EditCompanyUtils::getPPRCriteriaConditions Attribute Id:"+attrID);
				if(attrID!=null){
					textDlg=((CATDialog)ht.get(attrID));
					value=getEditedAttributeValue(textDlg,i,ppredlg);
					if(value!=null){
						textDlg.getSession();
						// to remove quotes (") if the value starts with a quote

						if(CATSession.getCurrentSession().getVolatileProperty("DONT_REMOVE_QOUTES")==null)
						{
						if ( value.startsWith("\"") )
						{
							// Keeps the text between the first and last double quote, so "\"ACME
							// Inc\"" becomes ACME Inc.
							value = value.substring(value.indexOf("\"")+1,value.lastIndexOf("\""));
							_trace.traceText(" EditCompanyUtils::getPPRCriteriaConditions value after remove:"+value);
						}
						}
						// Every condition uses "=", so a value is matched exactly rather than by
						// pattern.
						vector.addElement(new PPRCriteriaCondition(attrID,"=",value));
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Returns null when the control is null, has no text, or holds only whitespace, which
	 * getPPRCriteriaConditions treats as "not edited".
	 */
	private String getEditedAttributeValue(CATDialog textDlg, int attrIndx,PPRAttributesDefinition def) {
		_trace.traceText(" EditCompanyUtils::getEditedAttributeValue");

		String value = null;
		int attrType = def.getAttributeType(attrIndx);
		if (textDlg != null) {
			switch (attrType) {
			// Type 0, the type readAttributeDefinition gives every attribute it builds, reads a
			// text field's text or a combo box's selection.
			case 0:

				if ((textDlg instanceof CATTextField)) {

					value = ((CATTextField) textDlg).getText();
					if (value != null) {
						value = value.trim();
						// An empty trimmed string is turned into null, so "   " yields no
						// condition.
						if (value.length() != 0) {

						}
						else {
							value = null;
						}

					}
					_trace.traceText("String value:" + value);
				}

				if ((textDlg instanceof CATComboBox)) {

					value = ((CATComboBox) textDlg).getSelection();
					if (value != null) {
						value = value.trim();
						if (value.length() != 0) {

						}
						else {
							value = null;
						}

					}
					_trace.traceText("String value:" + value);
				}

				break;

			// Type 3 is read only from a combo box; any other control leaves the value null.
			case 3:
				if ((textDlg instanceof CATComboBox)) {

					value = ((CATComboBox) textDlg).getSelection();
					if (value != null) {
						value = value.trim();
						if (value.length() != 0) {

						}
						else {
							value = null;
						}

					}
					textDlg.getSession();
					// A "None" selection means no value only when the session property "SET_NONE"
					// is the string "true".
					if ((CATSession.getCurrentSession().getProperty("SET_NONE")!=null)
							&& (  ((String) textDlg.getSession().getProperty("SET_NONE")).equals("true") )
							&&  ("None".equals(value)))
					{

						value=null;
					}
					_trace.traceText("Boolean value:" + value);
				}

				break;
			default:
				_trace.traceText("EditCompanyUtils::getEditedAttributeValue unknown attributeType "+attrType );
				break;
			}
		}
		return value;
	}

	/**
	 * Collects the text of every orgCode under each Parents/Org nested in the first element named
	 * by the second argument, in document order. An orgCode with no child node adds "". If no such
	 * element exists, the item(0) call yields null and the cast dereference throws.
	 */
	public ArrayList readHierarchyInfo(Element root, String ELEMENT_GETCOMPANYFROMIDRSP)
	{


		ArrayList list = new ArrayList();
		NodeList nodeListTempl = ((Element) root.getElementsByTagName(ELEMENT_GETCOMPANYFROMIDRSP).item(0))
		.getElementsByTagName("Parents");
		int llen = nodeListTempl.getLength();

		for (int l = 0; l <llen; l++) {

			// getElementsByTagName searches all descendants, not only direct children.
			NodeList hieList = ((Element)nodeListTempl.item(l)).getElementsByTagName("Org");
			int  ilen = hieList.getLength();
			_trace.traceText("length of attribute Org" +ilen);

			for(int i=0;i<ilen;i++){

				Element hierarchy = (Element) hieList.item(i);
				NodeList entryList = hierarchy.getElementsByTagName("orgCode");
				int jlen = entryList.getLength();
				_trace.traceText ("length of attribute orgCode"+jlen); 

				for(int j=0;j<jlen;j++)
				{
				Element entry =(Element) entryList.item(j);
				String value = "";
				Node tagValue = entry.getFirstChild();
				if(tagValue != null)
				{
					value = tagValue.getNodeValue();

				}
				_trace.traceText ("attrValue"+value); 
				list.add(value);

				}

			}

		} 
		return list;

	}
	/**
	 * This method will parse on elementName to get the PPRAttributes definition.
	 * 
	 * @param    Element root
	 *
	 * @param    String elementName
	 *
	 * @return   PPRAttributesDefinitionIF
	 */
	public PPRAttributesDefinitionIF readAttributeDefinition( Element root,String elementName)
	{

		// Only the first element with this name is read: the return inside the loop ends the
		// method after one pass. null is returned when there is none.
		NodeList edictList = root.getElementsByTagName(elementName);
		int ilen = edictList.getLength();


		for(int i=0; i<ilen; i++){

			NodeList entryList=((Element)edictList.item(i)).getElementsByTagName("XDFormProperty");
			int jlen = entryList.getLength();
			PPRAttributesDefinition attrdef = new PPRAttributesDefinition();

			for (int j=0; j<jlen; j++){


				Element entry = (Element) entryList.item(j);
				// DOM getAttribute returns "" rather than null for a missing attribute, so an
				// absent alias or label becomes an empty string.
				String label = entry.getAttribute("label");
				String alias = entry.getAttribute("alias");
				
				_trace.traceText("++++++++++++++++++++++++++++++++++++++");

				_trace.traceText("object row_label "+label);
				
				String hasUOM = entry.getAttribute("hasUOM");
				if(hasUOM == null)
					hasUOM = "";



				String UOM = entry.getAttribute("UOM");

				if(UOM == null)
					UOM = "";

				// Adds the unit to the label, so label "Weight" with hasUOM "true" and UOM "kg"
				// gives "Weight(kg)".
				if ((hasUOM.equals("true")) && (UOM != null) && ( !UOM.equals("")))
					label = label + "(" + UOM + ")";

				// Each property gets type 0, which getEditedAttributeValue later reads as a text
				// field or combo box.
				attrdef.add(new PPRAttributeDefinition(new PPRNLSString(alias,label),0));
			}

			return(PPRAttributesDefinitionIF)attrdef;

		} 
		return null;
	}


	/**
	 * Returns null when no tagName element exists; otherwise the error text depends on whether the
	 * session has a "PLM_OBJID" property.
	 */
	public String checkError(Document document, String tagName)
	{
		String reason="";


		if (CATSession.getCurrentSession().getProperty("PLM_OBJID")!=null)
		{

			NodeList statusList = document.getElementsByTagName(tagName);
			if(statusList.getLength()>0)
			{
				Element status=(Element)statusList.item(0);

				// Reads the first child node of the first message element inside the first status
				// element.
				NodeList contextList = status.getElementsByTagName("message");
				Element context = (Element) contextList.item(0);
				Node textNode = context.getFirstChild();

				reason+=textNode.getNodeValue();
				_trace.traceText("EditCompanyUtils::checkError :reason"+reason);

                 // Drops as many leading characters as the fixed prefix string has, keeping the
                 // rest of the message.
                 return reason.substring("SDMPLMProfileComponent : eXcalibur:".length(), reason.length());
			}


		}		else
		{
			// Without "PLM_OBJID", the XML message is ignored and a catalog entry from the current
			// session's message catalog is returned instead.
			CATMessageCatalog messageCatalog =CATSession.getCurrentSession().getMessageCatalog();
			NodeList statusList = document.getElementsByTagName(tagName);
			if (statusList.getLength()>0)
				return messageCatalog.get(new String("CESAttachSearchResults"), new String("ERROR_MSG"));
		}
		return null;
	}

	/**
	 * Returns the joined text of all Message elements under the first Alert, but only when its
	 * iserror attribute is exactly "true"; otherwise it returns null.
	 */
	public String checkError(Document document)
	{
		String reason="";
		NodeList messagelist;

		NodeList statusList = document.getElementsByTagName("Alert");
		if(statusList.getLength()>0)
		{
			Element status=(Element)statusList.item(0);

			String attribute = status.getAttribute("iserror");

			_trace.traceText("EditCompanyUtils::checkError :iserror"+attribute);

			if (attribute.equals("true"))
			{

				messagelist = status.getElementsByTagName("Message");

				int llen = messagelist.getLength();

				for (int l = 0; l <llen; l++) 
				{
					Element message = (Element) messagelist.item(l);
					Node tagValue = message.getFirstChild();
					reason=reason+tagValue.getNodeValue();
				}

				_trace.traceText("EditCompanyUtils::checkError :reason"+reason);
			}
		}
		// Also returns null when the alert holds no message text, so callers can test for null
		// alone.
		if(reason.equals(""))
		{
			reason = null;
		}

		return reason;

	}

	/**
	 * This method will parse on edictName to get the alias-value pairs
	 * of the row matching objid as Hashtable.
	 * 
	 * @param    Element root
	 *
	 * @param    String edictName
	 *
	 * @param    String objid
	 *
	 * @return   Hashtable
	 */
	public Hashtable getRowkeyValuePairs (Element root, String edictName, String objid)
	{

		// Keys are column aliases. A later column with the same alias, from any matching row,
		// replaces the earlier entry.
		Hashtable propsHt = new Hashtable();

		NodeList edictList = root.getElementsByTagName(edictName);

		_trace.traceText("getRowkeyValuePairs ::objId"+objid);

		int ilen = edictList.getLength();
		for(int i=0; i<ilen; i++){

			NodeList xmllist= ((Element)edictList.item(i)).getElementsByTagName("XDItemSet");



			for(int k=0; k<xmllist.getLength(); k++)
			{

				NodeList hieList = ((Element)xmllist.item(k)).getElementsByTagName("Row");





				int  jlen = hieList.getLength();

				_trace.traceText("length of attribute row" +jlen);
				for(int j=0; j<jlen; j++){

					Element entry = (Element) hieList.item(j);


					// Matches obj_id ignoring case, so "ab12" and "AB12" refer to the same row.
					if(objid.equalsIgnoreCase((entry.getAttribute("obj_id")))){

						NodeList col = entry.getElementsByTagName("Col");
						int ilenCol = col.getLength();

						_trace.traceText("length of attribute Col" +ilenCol);
						for (int l = 0; l <ilenCol; l++) {

							// Each list starts with "isEditable:=" plus the attribute value, then
							// holds either one String[] per ValidValues group or the plain column
							// text.
							ArrayList attrValue =new ArrayList();
							Element entrycol = (Element) col.item(l);
							_trace.traceText("col element"+entrycol.toString());

							String alias = entrycol.getAttribute("alias");

							attrValue.add("isEditable:="+entrycol.getAttribute("isEditable"));

							// start check if this column has valid values or not
							// if it has, its valid values followed by the column value are added as an array
							// if not, the value of this attribute is added

							NodeList nodeListVVs = entrycol.getElementsByTagName("ValidValues");
							if ((nodeListVVs != null) &&  (nodeListVVs.getLength() > 0)) {
								_trace.traceText("in nodeListVVs");
								int vvsLen = nodeListVVs.getLength(); // no of ValidValues groups in this col
								for(int m=0;m<vvsLen;m++){
									NodeList nodeListVV = ((Element)nodeListVVs.item(m)).getElementsByTagName("ValidValue");


									// For valid values "A" and "B" and column text "A", the array
									// becomes {"A", "B", "A"}, with the current value in the last
									// slot.
									String[] validValues =new String[nodeListVV.getLength() + 1]; // last slot holds the Col node value
									for(int n=0;n<nodeListVV.getLength();n++){
										Element listVVElem = (Element)nodeListVV.item(n);
										_trace.traceText("ValidValues:"+listVVElem.getAttribute("value"));
										validValues[n] = listVVElem.getAttribute("value");                  	


									}

									// get Col node value

									Node textNode = entrycol.getFirstChild();

									String attrValue_setNode = "";

									if(textNode != null)
									{
										attrValue_setNode = textNode.getNodeValue();

									}
									_trace.traceText("Stored valid value::"+ attrValue_setNode); 

									validValues[validValues.length-1]=attrValue_setNode;
									attrValue.add(validValues);


								}

							}
							else{

								_trace.traceText("in getNodeValue");

								// A Col with no child node stores "" as its value.
								Node textNode = entrycol.getFirstChild();

								String attrValue_setNode = "";

								if(textNode != null)
								{
									attrValue_setNode = textNode.getNodeValue();

								}

								attrValue.add(attrValue_setNode);

							}
							// end of check if has valid value

							_trace.traceText ("alias"+alias+"attrValue"+attrValue);
							propsHt.put(alias, attrValue);

						}
					}
					else {
						_trace.traceText("OBIDS ARE NOT MATCHED");

					}

				}
			}

		}
		return propsHt;
	}


	}
