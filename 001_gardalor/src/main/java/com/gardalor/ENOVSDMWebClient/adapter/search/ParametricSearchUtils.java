/*
 * Builds Swing-style search-criteria editors for the attributes in a PPR attribute definition, and
 * reads the values users type or pick back out of them. renderInFrame walks the definition in
 * order and labels each attribute. It sends attributes whose internal name starts with "EXTRA_" to
 * a second frame and all others to the main frame, then calls renderAttributeEditor to build a
 * combo box, text field, unit field or yes/no/none editor for each one. Each editor is recorded by
 * internal name in _attr2dlg. getEditedAttributeValue later takes one of those editors and turns
 * its content into a criterion value, using the same "Yes|No|@" format that renderAttributeEditor
 * parses.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.attributes.PPRAttributes;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.utils.PPRNLSStringServices;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParametricSearchUtils {

	/**
	 * Shared trace monitor for all instances; output is gated by isTracing levels 1 and 2.
	 */
	public static CATIMonitor		_trace = CATMonitorManager.get("SDMLog");
	/**
	 * Maps each attribute's internal name to the editor built for it. renderInFrame replaces this
	 * reference on every call, so holders of an older reference may see a stale table.
	 */
	Hashtable _attr2dlg = new Hashtable(); //quick attr => dialog access

	/**
	 * Converts one editor's content into a search value. Combo boxes yield an internal name, text
	 * fields a trimmed String, numeric types a normalized number or {Double, unit} array, and the
	 * boolean editors a "|"-joined flag string. It returns null for a null dialog, for an empty
	 * entry, or when the dialog class does not match the branch chosen.
	 */
	public static Object
    getEditedAttributeValue(CATDialog idialog,PPRAttributesDefinitionIF attrDef, int iIndex){
		Object retObj = null;
		int attrType = attrDef.getAttributeType(iIndex);
		PPRNLSStringArrayIF authVal = attrDef.getAttributeAuthorizedValues(iIndex);
		PPRNLSStringArrayIF helpVals = attrDef.getAttributeHelpValues(iIndex);

		if( idialog != null)
		{
			// Authorized values are checked first, then help values, and the attribute type only
			// when neither exists; this mirrors the branch order in renderAttributeEditor, so the
			// same widget kind is expected here.
			if(authVal !=null)
			{
				// an authorized values field case
				if(idialog instanceof  CATComboBox)
				{
					CATComboBox fc = (CATComboBox) idialog;
					Object obj = fc.getSelection();
					retObj = obj;
					// The blank item that renderAttributeEditor adds means "no criterion" and
					// becomes null; any other text is looked up in the authorized values to get
					// back its internal name.
					if("".equals(retObj))
						retObj= null;
					else {
						// map the displayed selection back to its internal name
						PPRNLSStringIF nlsStr = PPRNLSStringServices.getNLSString ( idialog.getSession()
								,authVal
								,(String)retObj
								,2);

						// If the displayed text matches no authorized value (the combo is
						// editable), the typed text itself is returned.
						if ( nlsStr != null )
						{
							retObj = nlsStr.getInternalName();
						}
					}
				}
			} else if( helpVals != null) {
				// a help values field case
				if(idialog instanceof  CATComboBox)
				{
					CATComboBox fc = (CATComboBox) idialog;
					Object obj = fc.getSelection();
					retObj = obj;
					if ( "".equals ( retObj ))
					{
						retObj= null;
					} else {
						// map the displayed selection back to its internal name
						PPRNLSStringIF nlsStr = PPRNLSStringServices.getNLSString( idialog.getSession()
								, helpVals
								, (String)retObj
								, 2);

						if ( nlsStr != null )
						{
							retObj = nlsStr.getInternalName();
						}
					}
				}
			} else {
				// Each case tests the dialog class with separate ifs rather than else-ifs, so
				// whichever matching test runs last sets retObj.
				switch (attrType)
				{
				// Text types return the trimmed text, a {text, unit} String pair, or a label's
				// title, as is.
				case 0 :
				case 11 :
				case 16 :
					if(idialog instanceof  SDMTextField)
					{
						retObj = getTextFieldValue((SDMTextField)idialog);
					}
				if(idialog instanceof  SDMTextFieldUOM)
				{
					retObj = getTextFieldValueUOM((SDMTextFieldUOM)idialog);
				}
				if(idialog instanceof  CATLabel)
				{
					retObj = ((CATLabel)idialog).getTitle();
				} 
				break;
				// For these types the text is round-tripped through Double, so "5" comes back as
				// "5.0". On a NumberFormatException the exception is traced and the trimmed raw
				// string is kept.
				case 1 :
				case 5 :
				case 10 : 
					if(idialog instanceof  SDMTextField)
					{
						retObj = getTextFieldValue((SDMTextField)idialog);
						if(retObj !=null)
						{
							try {
								retObj =   (new Double((String)retObj )).toString();
							} catch (java.lang.NumberFormatException mldfNFE) {
								_trace.traceException("ParametricSearchUtils.getEditedAttributeValue"
										, mldfNFE);										
							} 
						}
					}
					// Unit fields become an Object[2] of {Double value, unit string}; if parsing
					// fails, the String[2] from getTextFieldValueUOM is returned unchanged.
					if(idialog instanceof  SDMTextFieldUOM)
					{
						retObj = getTextFieldValueUOM((SDMTextFieldUOM)idialog);
						if(retObj !=null)
						{
							try {
								Object aObj[] =  new Object[2]; // UNIT Value
								String stmp[] =  (String[])retObj;
								aObj[0] = new Double(stmp[0]);
								aObj[1] = stmp[1];
								retObj =   aObj; 
							} catch (java.lang.NumberFormatException mldfNFE) {
								_trace.traceException("ParametricSearchUtils.getEditedAttributeValue"
										, mldfNFE);										
							} 
						}
					}
					// Percent fields become an Object[3] with the Double in slot 0 and the
					// percentage text in slot 2; slot 1 is left null.
					if(idialog instanceof  SDMTextFieldPercent)
					{
						retObj = getTextFieldValueUOM((SDMTextFieldPercent)idialog);
						if(retObj !=null)
						{
							try {
								Object aObj[] =  new Object[3]; // UNIT Value
								String stmp[] =   (String[])retObj;
								aObj[0] = new Double(stmp[0]);
								aObj[2] = stmp[2];
								retObj =   aObj; 
							} catch (java.lang.NumberFormatException mldfNFE) {
								_trace.traceException("ParametricSearchUtils.getEditedAttributeValue"
										, mldfNFE);										
							} 
						}
					}
					
					break;                     
				// The checked flags are joined with "|" in the fixed order Yes, No, "@". For
				// example, Yes and none checked gives "Yes|@". renderAttributeEditor splits this
				// same format to restore the checks.
				case 3 :
					if(idialog instanceof  SDMBoolean)
					{
						// check status
						SDMBoolean sdmbo = (SDMBoolean)idialog;
						boolean isYes = sdmbo.isYesChecked();
						boolean isNo = sdmbo.isNoChecked();
						boolean isNone = sdmbo.isNoneChecked();

						// then compose the value with eventualy an
						// or/and separator
						StringBuffer sbValue = new StringBuffer();
						if ( isYes == true ) 
						{
							sbValue = sbValue.append("Yes");
						}					
						if ( isNo == true )
						{
							if ( sbValue.length() != 0 )
								sbValue = sbValue.append ( "|No");
							else sbValue = sbValue.append ( "No");
						} 
						if ( isNone == true )
						{
							if ( sbValue.length() != 0 )
								sbValue = sbValue.append ( "|@" );
							else sbValue = sbValue.append ( "@" );
						}
						// With nothing checked, the result is null rather than an empty string.
						if ( sbValue.length() == 0 )
						{
							retObj = null;
						} else 
						{
							retObj = sbValue.toString();
						}
					}
					// A radio group is encoded exactly like SDMBoolean.
					if(idialog instanceof  SDMRadioGroup)
					{
						SDMRadioGroup sdmb2g = (SDMRadioGroup) idialog;
						boolean isYes2 = sdmb2g.isYesChecked();
						boolean isNo2 = sdmb2g.isNoChecked();
						boolean isNone2 = sdmb2g.isNoneChecked();
						StringBuffer sbValue2 = new StringBuffer();
						if ( isYes2 == true )
						{
							sbValue2 = sbValue2.append("Yes");
						}
						if ( isNo2 == true )
						{
							if ( sbValue2.length() != 0 )
								sbValue2 = sbValue2.append ( "|No");
							else sbValue2 = sbValue2.append ( "No");
						}
						if ( isNone2 == true )
						{
							if ( sbValue2.length() != 0 )
								sbValue2 = sbValue2.append ( "|@" );
							else sbValue2 = sbValue2.append ( "@" );
						} 
						if ( sbValue2.length() == 0 )
						{
							retObj = null;
						} else 
						{
							retObj = sbValue2.toString();
						}
					}
					break;                     
				// Unknown types are traced at level 1 and read like plain or unit text fields,
				// without numeric conversion.
				default :
					if (_trace.isTracing(1))
						_trace.traceText("getEditedAttributeValue unknown attributeType " + attrType);


					if(idialog instanceof  SDMTextField)
					{
						retObj = getTextFieldValue((SDMTextField)idialog);
					}
					if(idialog instanceof  SDMTextFieldUOM)
					{
						retObj = getTextFieldValueUOM((SDMTextFieldUOM)idialog);
					}
				} // switch statement
			}
		}//if(idialog!=null)



		return retObj;
	} // method


	/**
	 * Returns the trimmed text, or null when the text is null or only whitespace.
	 */
	private static final String getTextFieldValue(SDMTextField itf)
	{
		String retStr = itf.getText();
		if(retStr!=null){
			retStr = retStr.trim();
			if(retStr.length()==0) retStr = null;
		}
		return retStr;
	}

	/**
	 * Returns {trimmed text, selected unit}, or null when the text is null or blank; the unit is
	 * read only when text exists.
	 */
	private static final String[] getTextFieldValueUOM(SDMTextFieldUOM itf)
	{
		String retStr[] = new String[2];
		String stmp = itf.getText();

		if(stmp!=null){
			stmp = stmp.trim();
			String stmuom = itf.getSelectedUOM();
			if(stmp.length()==0) retStr = null;
			else{
				retStr[0] = stmp;
				retStr[1] = stmuom;
			} // else
		} else retStr = null;
		return retStr;
	} // method


	/**
	 * Percent variant: returns a three-slot array with the text in slot 0 and the percentage in
	 * slot 2, so callers index it differently from the unit pair.
	 */
	private static final String[] getTextFieldValueUOM(SDMTextFieldPercent itf)
	{
		String retStr[] = new String[3];
		String stmp = itf.getText();

		if(stmp!=null){
			stmp = stmp.trim();
			String stmuom = itf.getPercentage();
			if(stmp.length()==0) retStr = null;
			else{
				retStr[0] = stmp;
				retStr[2] = stmuom;
			} // else
		} else retStr = null;
		return retStr;
	} // method
	/**
	 * Creates the editor for attribute iAttrIndex inside iFrame and preloads iAttrValueObject. It
	 * appends the attribute type to getEditorType, picks the widget from authorized values, help
	 * values and then type, and returns the widget; every branch assigns cdValue. iReadOnly is not
	 * consulted.
	 */
	private CATDialog
	renderAttributeEditor(CATFrame iFrame
			, PPRAttributesDefinitionIF iAttrDef
			, int iAttrIndex
			, Object iAttrValueObject
			, boolean iReadOnly
			, HashMap unitUnits 
			, ArrayList getEditorType 
			, String attrNlsName  
			, HashMap unitLink 
			, HashMap tmpHashMapuom
			, PPRCriteria iCriteria
			, ParametricSearchCriteriaController cont) 
	{	
		CATDialog attrValueEditorDlg = null ;
		String sInternalAttrName = iAttrDef.getAttributeInternalName(iAttrIndex);  
		// A non-null entry here must be a PPRNLSStringArray of units; it decides between a unit
		// field and a plain text field in the type switch.
		Object obj =  tmpHashMapuom.get(sInternalAttrName);


		int attrType = iAttrDef.getAttributeType(iAttrIndex);			
		// renderInFrame passes a fresh list on each call, so getEditorType.get(0) below is this
		// attribute's own type.
		getEditorType.add(new Integer(attrType));		
		String nameString = "Field" + Integer.toString(iAttrIndex);
		CATDialog cdValue;

		// The widget name is the internal name with '_' turned into '~'; the "Field" + index value
		// above is overwritten.
		nameString =  sInternalAttrName.replace('_', '~' );  

		PPRNLSStringArrayIF authVal = iAttrDef.getAttributeAuthorizedValues(iAttrIndex);
		PPRNLSStringArrayIF helpVals = iAttrDef.getAttributeHelpValues(iAttrIndex);

		if (_trace.isTracing(2))
		{
			_trace.traceText(" Attribute Type:" +attrType);
			_trace.traceText(" Attribute Value:" +iAttrValueObject);
		}

		// For Authorized Values
		if(authVal !=null)
		{
			cdValue = new CATComboBox(iFrame,nameString);		  
			CATComboBox fc = (CATComboBox) cdValue;						
			fc.setEditable(true);
			PPRComboBoxUtils.fillComboBox(fc, PPRNLSStringServices.convertToString(iFrame.getSession(), authVal, false));
			// A blank entry is appended and selected first, so the editor starts with no criterion
			// unless a value is preselected below.
			fc.addItem("");
			PPRComboBoxUtils.selectInComboBox(fc,""); 			
			
			if (iAttrValueObject != null)
			{
				String sAttrValue = iAttrValueObject.toString();
				// The stored value is converted to its NLS display text for selection; if no
				// display text is found, the raw value is selected instead.
				String sNlsPreselctedValue = PPRAttributes.getAttributeNlsValue(iFrame.getSession(), iAttrDef, iAttrIndex, sAttrValue);
				if(sNlsPreselctedValue != null)
				{
					sAttrValue = sNlsPreselctedValue;
				} 
				PPRComboBoxUtils.selectInComboBox(fc,sAttrValue); 
			}
		} 
		// for help values
		else if(helpVals !=null){	
			cdValue = new CATComboBox(iFrame,nameString);
			CATComboBox fc = (CATComboBox) cdValue;						
			fc.setEditable(true);			
			PPRComboBoxUtils.fillComboBox(fc, PPRNLSStringServices.convertToString(iFrame.getSession(), helpVals, false));
			fc.addItem("");
			PPRComboBoxUtils.selectInComboBox(fc,""); 			
			if (iAttrValueObject != null)
			{				
				String sAttrValue = iAttrValueObject.toString();
				String sNlsPreselectedValue = PPRAttributes.getAttributeNlsValue(iFrame.getSession(), iAttrDef, iAttrIndex, sAttrValue);
				if(sNlsPreselectedValue != null)
				{
					sAttrValue = sNlsPreselectedValue;
				}															
				PPRComboBoxUtils.selectInComboBox(fc,sAttrValue);
			}
		} else
		{
			switch (attrType)
			{
			case 0 :
			case 11 :
			case 16 :
			{
				// With a units array, the attribute gets a unit-aware text field. The unit
				// attribute is named "u_" plus the internal name minus its first two characters,
				// so "V_length" gives "u_length"; names shorter than two characters make substring
				// throw.
				if(obj != null )
				{
					String sUnitAttrName = sInternalAttrName.substring(2);
					String name = "u~" + sUnitAttrName;
					String sAttrNameForUnit = "u_" + sUnitAttrName;

					Object linkobj = null;
					linkobj = unitLink. get (sInternalAttrName);
					String selectedUnit = null;
					PPRNLSStringArray units = (PPRNLSStringArray)obj;
					// The preselected unit comes first from unitLink keyed by the value
					// attribute's own name; only if that is absent is the operand of the first
					// criteria condition on the "u_" attribute used.
					if (linkobj != null )
					{
						selectedUnit = (String) linkobj;
					}
					if ( selectedUnit == null )
					{
						if ( sAttrNameForUnit != null && iCriteria != null )
						{
							Object srt = sAttrNameForUnit;

							Vector vcd = iCriteria.getConditionsOn( (String )srt );
							if ( vcd != null && vcd.isEmpty() == false )
							{
								PPRCriteriaCondition pci =  (PPRCriteriaCondition) vcd.get(0);
								selectedUnit = pci.getOperand();
							}
						}
					}				

					cdValue = new SDMTextFieldUOM(iFrame,nameString); 
					SDMTextFieldUOM tfu = (SDMTextFieldUOM)cdValue;

					// Units are loaded with the chosen unit, which may be null when neither source
					// supplied one.
					tfu.fillCombo(units,selectedUnit,true);
					// The description passed to setLink is the NLS name after its last '>', so
					// "Part>Length" becomes "Length"; a name without '>' is used whole.
					int indLastQuote = attrNlsName.lastIndexOf(">");
					String descName = attrNlsName;
					if (indLastQuote != -1){
						descName = attrNlsName.substring(indLastQuote + 1) ;
					}
					tfu.setLink( descName, sInternalAttrName, (Integer)getEditorType.get(0),cont);
					if (iAttrValueObject != null)
					{
						tfu.setText(iAttrValueObject.toString()) ;   
					}
				} else{
					// No units array: a plain text field with the same link description, preloaded
					// with the value's string form.
					cdValue = new SDMTextField(iFrame,nameString);

					int indLastQuote = attrNlsName.lastIndexOf(">");
					String descName = attrNlsName;
					if (indLastQuote != -1){
						descName = attrNlsName.substring(indLastQuote + 1) ;
					}
					SDMTextField s = (SDMTextField)cdValue;
					s.setLink(descName, sInternalAttrName,(Integer)getEditorType.get(0),cont);

					if (iAttrValueObject != null)
					{
						if(cdValue instanceof SDMTextField)
						{
							((SDMTextField)cdValue).setText(iAttrValueObject.toString()) ;  								
						}
					}
				}
			}
			break;
			case 1 :
			case 5 :
			case 10 : 
		    {
				// Same unit-or-plain decision and unit preselection as the case above.
				if(obj != null )
				{
					String sUnitAttrName = sInternalAttrName.substring(2);
					String name = "u~" + sUnitAttrName;
					String sAttrNameForUnit = "u_" + sUnitAttrName;

					Object linkobj = null;
					linkobj = unitLink. get (sInternalAttrName);
					String selectedUnit = null;
					PPRNLSStringArray units = (PPRNLSStringArray)obj;
					if (linkobj != null )
					{
						selectedUnit = (String) linkobj;
					}
					if ( selectedUnit == null )
					{
						if ( sAttrNameForUnit != null && iCriteria != null )
						{
							Object srt = sAttrNameForUnit;

							Vector vcd = iCriteria.getConditionsOn( (String )srt );
							if ( vcd != null && vcd.isEmpty() == false )
							{
								PPRCriteriaCondition pci =  (PPRCriteriaCondition) vcd.get(0);
								selectedUnit = pci.getOperand();
							}
						}
					}				

					cdValue = new SDMTextFieldUOM(iFrame,nameString); 
					SDMTextFieldUOM tfu = (SDMTextFieldUOM)cdValue;

					tfu.fillCombo(units,selectedUnit,true);

					int indLastQuote = attrNlsName.lastIndexOf(">");
					String descName = attrNlsName;
					if (indLastQuote != -1){
						descName = attrNlsName.substring(indLastQuote + 1) ;
					}
					tfu.setLink(descName,sInternalAttrName,(Integer)getEditorType.get(0),cont);
					if (iAttrValueObject != null)
					{
						tfu.setText(iAttrValueObject.toString()) ;   
					}
				} else		// there is not UNIT to render here
				{

					cdValue = new SDMTextField(iFrame,nameString);
		     	    int indLastQuote = attrNlsName.lastIndexOf(">");
		     	    String descName = attrNlsName;
		     	    if (indLastQuote != -1){
		     	        descName = attrNlsName.substring(indLastQuote + 1) ;
		     	    }
		     	    SDMTextField s = (SDMTextField)cdValue;  
		     	    s.setLink( descName,sInternalAttrName,(Integer)getEditorType.get(0),cont);
		     	    
		     	    if ( iAttrValueObject != null )
		     	    {
		     	    	if ( cdValue instanceof SDMTextField )
		     	    	{
		     	    		((SDMTextField)cdValue).setText(iAttrValueObject.toString()) ;  
		     	    	}
		     	    }
				}
	        }                          
		    break;
			case 3 :
			{	
		     	    // The boolean editor also writes an "IS_BOOLEAN" marker into unitUnits, which
		     	    // renderInFrame fills with a map created for this call.
		     	    cdValue = new SDMBoolean(iFrame,nameString);
		     	    unitUnits.put("IS_BOOLEAN", "TRUE");
		     	    
		     	    if ( iAttrValueObject != null ) 
		     	    {
		     	        String cuString = iAttrValueObject.toString();

		     	        // The stored value is split on '|', and each case-insensitive token "YES",
		     	        // "NO" or "@" sets its check, so "yes|@" checks Yes and none; other tokens
		     	        // are ignored.
		     	        StringTokenizer stk = new StringTokenizer(cuString, "|");
		     	        while (stk.hasMoreElements())
		     	        {
		     	            String s = stk.nextElement().toString();
				     	    _trace.traceText(" in switch statement if it is boolean then text:" + s);
				     	    
		     	            if (s.equalsIgnoreCase("YES"))
		     	            {
		     	                ((SDMBoolean)cdValue).setYes();
		     	            }
		     	            if (s.equalsIgnoreCase("NO") )
		     	            {
		     	                ((SDMBoolean)cdValue).setNo();
		     	            }
		     	            if (s.equalsIgnoreCase("@"))
		     	            {
		     	                ((SDMBoolean)cdValue).setNone();
		     	            }
		     	        }
		     	   }	              
				break;
			} 
			default :
			{
				if (_trace.isTracing(1))
					_trace.traceText("renderAttributeEditor unknown attributeType " + attrType);
				// Unknown types are traced and then built exactly like the text types, including
				// the unit-field choice.
				if(obj != null )
				{
					String sUnitAttrName = sInternalAttrName.substring(2);
					String name = "u~" + sUnitAttrName;
					String sAttrNameForUnit = "u_" + sUnitAttrName;

					Object linkobj = null;
					linkobj = unitLink. get (sInternalAttrName);
					String selectedUnit = null;
					PPRNLSStringArray units = (PPRNLSStringArray)obj;
					if (linkobj != null )
					{
						selectedUnit = (String) linkobj;
					}
					if ( selectedUnit == null )
					{
						if ( sAttrNameForUnit != null && iCriteria != null )
						{
							Object srt = sAttrNameForUnit;

							Vector vcd = iCriteria.getConditionsOn( (String )srt );
							if ( vcd != null && vcd.isEmpty() == false )
							{
								PPRCriteriaCondition pci =  (PPRCriteriaCondition) vcd.get(0);
								selectedUnit = pci.getOperand();
							}
						}
					}				

					cdValue = new SDMTextFieldUOM(iFrame,nameString); 
					SDMTextFieldUOM tfu = (SDMTextFieldUOM)cdValue;

					tfu.fillCombo(units,selectedUnit,true);
					int indLastQuote = attrNlsName.lastIndexOf(">");
					String descName = attrNlsName;
					if (indLastQuote != -1){
						descName = attrNlsName.substring(indLastQuote + 1) ;
					}
					tfu.setLink(descName, sInternalAttrName,(Integer)getEditorType.get(0),cont);
					if (iAttrValueObject != null)
					{
						tfu.setText(iAttrValueObject.toString()) ;   
					}
				}else{

					cdValue = new SDMTextField(iFrame,nameString);
					int indLastQuote = attrNlsName.lastIndexOf(">");
					String descName = attrNlsName;
					if (indLastQuote != -1){
						descName = attrNlsName.substring((indLastQuote + 1)); 
					}
					SDMTextField s = (SDMTextField)cdValue;
					s.setLink(descName, sInternalAttrName,(Integer)getEditorType.get(0),cont);

					if ( iAttrValueObject != null )
					{
						if(cdValue instanceof SDMTextField)
						{
							((SDMTextField)cdValue).setText( iAttrValueObject.toString()) ;  
						}
					}
				}
			}break;		
			}
        
		} // else : not a help values
		return cdValue;
	}


			/**
			 * Looks up a property value, falling back to the name without
			 * its "EXTRA_" prefix when nothing is found.
			 */
		public Object getAttributeValue(Hashtable iObjProp, String iPropName)
		{
			Object lAttributeValue = null;

			if(iObjProp != null && iPropName !=null){
				lAttributeValue = iObjProp.get(iPropName);
			}
		
			// The fallback runs when the first lookup gave null or "", and the name contains
			// "EXTRA_" anywhere, not only at the start.
			if((lAttributeValue == null || lAttributeValue.equals("")) && iObjProp != null && iPropName != null){
			
				int extraPt = iPropName.indexOf("EXTRA_");
				if (-1 != extraPt)
				{
					 
					// Everything after the first "EXTRA_" is used as the key, so "EXTRA_Color"
					// falls back to "Color".
					String truncated = iPropName.substring(extraPt+"EXTRA_".length());
					lAttributeValue = iObjProp.get(truncated);
			   }
		}	
			return lAttributeValue;
	}

/**
 * @return the hashtable _attr2Dlg
 */
public Hashtable getAttrDlgHT() 
{
    // Returns whichever table the latest renderInFrame call installed.
    return _attr2dlg;
}

	/* Layout the current data sets into the the supplied frames.  The attribute names
	* and values are taken from the attribute definition and the property table.
	* 
	* @return void
	*/
	public void	renderInFrame(CATFrame iFrame                           //the frame to render in
			, CATFrame extraframe								// the extra frame to render extra attribute
			, PPRAttributesDefinitionIF  iAttrDef                    // contains the attributes definition 
			, Hashtable iObjProp                        // the attribute name-value pairs
			, Hashtable iAttr2Dlg                       // output parameter 
			, PPRCriteria iCriteria
			, HashMap unitUnits 
			, HashMap unitLink 
			, ParametricSearchCriteriaController cont) 
	{
		if (_trace.isTracing(1))
			_trace.traceText("ParametricSearchCriteriaController.renderInFrame iFrame" + iFrame);

		// When the caller passes a table, it is cleared and filled in place so the caller's
		// reference sees the new editors; otherwise a fresh table is used.
		_attr2dlg = iAttr2Dlg;//to keep reference as the object won't be recreated 
		if (iAttr2Dlg == null) _attr2dlg = new Hashtable();
		else _attr2dlg.clear();

		int intNbAttr = 0; 
		// A null definition or zero attributes lays out nothing, but the column-resizing calls at
		// the end still run, so both frames must be non-null.
		intNbAttr = (iAttrDef==null) ? 0 : iAttrDef.getAttributesCount();

		if (intNbAttr > 0)
		{                              
			// foreach attribute
			boolean attrReadOnly = false;
			CATDialog attrValueEditorDlg = null;
			CATLabel tb = null;

			// row/col lay out the main frame, r2/c2 the extra frame
			int row, col, extr,c2,r2 ; 
			Object attrValueObject=null;
			CATMessageCatalog msgCat = iFrame.getSession().getMessageCatalog();
			// The label pattern comes from the session's message catalog; when missing, "{0} :" is
			// used, so a name "Length" shows as "Length :".
			String attrTitleWithSemiColon = msgCat == null ? null
					: msgCat.get("PPRAttributesCriteriaView", "AttrTitle"); 
			
			if (attrTitleWithSemiColon == null) attrTitleWithSemiColon = "{0} :";
			
			extr = 1; 


			
			// row/col place editors in the main frame and r2/c2 in the extra frame; extr is never
			// read.
			row = 0;  col = 0;  c2 = 0;  r2 = 0;
			for(int attrIdx = 0; attrIdx<intNbAttr; attrIdx++)
			{
				PPRNLSStringIF attrNLSContainer = iAttrDef.getAttributeName(attrIdx);
				if ( attrIdx%2 == 0 && _trace.isTracing(2)  )
				{
					_trace.traceText(" Attribute Name:" +attrNLSContainer); 
				}
				if (attrNLSContainer != null) 
				{
					// internal name that we add to attr
					String sInternalAttrName = attrNLSContainer.getInternalName();
					// Attributes with a null NLS container or null internal name are skipped
					// without advancing any counter.
					if(sInternalAttrName!=null) {
					int attrType = iAttrDef.getAttributeType(attrIdx);
					String attrNlsName;
					
					if (sInternalAttrName.startsWith("EXTRA_") == true)
					{
						attrNlsName = attrNLSContainer.getNLSName(extraframe.getSession()); 
						if (attrNlsName == null) attrNlsName = sInternalAttrName;
						if (_trace.isTracing(1)) 
							_trace.traceText("attrNlsName is "+attrNlsName+" attrId "+sInternalAttrName);
						// An "EXTRA_NO_ADDTNL" entry only shows its name as a plain label; every
						// other extra attribute gets a label and an editor.
						if(!attrNlsName.equals("EXTRA_NO_ADDTNL") && !sInternalAttrName.equals("EXTRA_NO_ADDTNL"))
						{
							
							tb = new CATLabel(extraframe, ("Label" + Integer.toString(attrIdx)), 3);	
							int rowHalf = r2/2 + 1;
							if (_trace.isTracing(1))
								_trace.traceText("row "+rowHalf);
							
							// Labels go to grid column 1 or 3 and editors to 2 or 4 as c2
							// alternates, while r2/2+1 advances the grid row every two attributes:
							// extra attributes 0 and 1 share row 1, and attribute 2 starts row 2.
							int truerow= c2*2+1; 
							if (_trace.isTracing(1))
								_trace.traceText(" "+attrNlsName+ " "+truerow);
							
							
							extraframe.setConstraints(tb, new GC( truerow ,r2/2+1, 1,1,1,0) );

							// Type 10 labels append "[format]" from the session's DateFormat
							// property. Without that property, the label title is never set.
							if (10 == attrType)
							{
								if (iFrame.getSession().getProperty("DateFormat") != null) {
									String dateFormat = (String)iFrame.getSession().getProperty("DateFormat");
									String datePropName = "[" + dateFormat + "]";
									tb.setTitle(MessageFormat.format(attrTitleWithSemiColon + datePropName, attrNlsName));
								
									tb.setTooltip("");
								} 
							}

							else
							{
								tb.setTitle(MessageFormat.format(attrTitleWithSemiColon, attrNlsName));
								tb.setTooltip("");
							}




							// Fresh per-call containers. Arguments are positional, so this
							// caller's unitUnits fills renderAttributeEditor's unitLink slot and
							// this caller's unitLink fills its tmpHashMapuom slot, where the units
							// arrays are looked up.
							HashMap hm_temp = new HashMap(); 
							ArrayList getType = new ArrayList();

							attrValueObject = getAttributeValue(iObjProp, sInternalAttrName);
							attrValueEditorDlg = renderAttributeEditor(extraframe, iAttrDef, attrIdx, attrValueObject,
									attrReadOnly,hm_temp, getType,   attrNlsName,unitUnits, unitLink, iCriteria,cont);




							if (attrValueEditorDlg != null) {
								// Only created editors are registered; placeholder labels have no
								// entry in _attr2dlg.
								_attr2dlg.put(sInternalAttrName, attrValueEditorDlg);
								int truecolbot= c2*2+2;
								if (_trace.isTracing(1))
									_trace.traceText("tb "+attrNlsName+ " "+truecolbot);
				                
								extraframe.setConstraints(attrValueEditorDlg, new GC(truecolbot, r2/2+1 ,1,1,1,0) );
							}
						} 
						else
						{							
							if (_trace.isTracing(1))
								_trace.traceText("in no extra props");
							tb = new CATLabel(extraframe, ("Label" + Integer.toString(attrIdx)), 3);	
							
							// The placeholder label is always placed at the fixed cell (1,1),
							// whatever the counters hold.
							extraframe.setConstraints(tb, new GC( 1,1, 1,1,1,0) );
							tb.setTitle(attrNlsName);
							tb.setTooltip("");
							
						}

		                // The extra-frame counters advance for placeholders too.
		                r2++;
		                c2 = (c2+1)%2;
					}
					else{
						// Non-extra attributes follow the same label, editor and grid scheme in
						// iFrame, driven by row and col.
						attrNlsName = attrNLSContainer.getNLSName(iFrame.getSession()); 
						if (attrNlsName == null) attrNlsName = sInternalAttrName;
						tb =   new CATLabel(iFrame, ("Label" + Integer.toString(attrIdx)), 3);	
						int rowHalf = row/2 + 1;
						if (_trace.isTracing(1))
							_trace.traceText("row "+rowHalf);
						
						int truerow= col*2+1; 
						if (_trace.isTracing(1))
							_trace.traceText(" "+attrNlsName+ " "+truerow);
						iFrame.setConstraints(tb, new GC(truerow, row/2+1 ,1,1,1,0) );

						if (10 == attrType)
						{
							if (iFrame.getSession().getProperty("DateFormat") != null) {
								String dateFormat = (String)iFrame.getSession().getProperty("DateFormat");
								String datePropName = "[" + dateFormat + "]";
								tb.setTitle(MessageFormat.format(attrTitleWithSemiColon + datePropName, attrNlsName));
							
								tb.setTooltip("");
							} 
						}

						else
						{
							tb.setTitle(MessageFormat.format(attrTitleWithSemiColon, attrNlsName));
							tb.setTooltip("");
						}

					    HashMap hm = new HashMap(); 
					    ArrayList getT = new ArrayList();


						attrValueObject = getAttributeValue(iObjProp, sInternalAttrName);
						// Same positional argument mapping as the extra-frame call above.
						attrValueEditorDlg = renderAttributeEditor(iFrame,iAttrDef, attrIdx, attrValueObject,
								attrReadOnly,hm, getT,   attrNlsName,unitUnits, unitLink, iCriteria,cont);

						
						if (attrValueEditorDlg != null) {
							_attr2dlg.put(sInternalAttrName, attrValueEditorDlg);
							int truecolbot= col*2+2;
							if (_trace.isTracing(1))
								_trace.traceText("tb "+attrNlsName+ " "+truecolbot);
							iFrame.setConstraints(attrValueEditorDlg, new GC(truecolbot, row/2+1 ,1,1,1,0) );
						}
					}  
					// row and col advance for every named attribute, including those placed in the
					// extra frame, so main-frame positions count extra attributes as well.
					row++;  
                
					//col % 2
					if (_trace.isTracing(1)) 
						_trace.traceText("colBot before "+ col);
					col =(col+1)%2; 
					if (_trace.isTracing(1)) 
						_trace.traceText("colBot after "+ col);
					}
				}
			}
		}
		// end if (intNbAttr > 0) 
		iFrame.setColumnResizable(2,1);
		// Columns 2 and 4 hold the editors, so only those stretch when the frames are resized.
		iFrame.setColumnResizable(4, 1); 
		
		extraframe.setColumnResizable(2,1);
		extraframe.setColumnResizable(4, 1); 
		if (_trace.isTracing(1)) 
			_trace.traceText("ParametricSearchCriteriaController.renderInFrame done !");  
	} // renderInFrame
} // ClassName
