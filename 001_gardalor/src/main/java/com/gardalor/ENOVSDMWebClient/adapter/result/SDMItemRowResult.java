/*
 * Wraps an XML result document as a numbered row set behind the PPRQueryObjectsIF query interface.
 * Each constructor picks one kind of element into the rows vector: Row elements under XDItemSet,
 * Note elements, or DBClass elements under Categories. getObjectID turns a row index into a
 * PortalUID string that carries the row number and related parameters, and getObjectAttributeValue
 * decodes that string to find the row again and read a Col value or an attribute. In edit mode,
 * reading values also fills the edit alias lists and unit-of-measure maps, so those getters
 * reflect only the rows whose values have been read. Constructor exceptions are traced rather than
 * thrown, which can leave rows null; getObjectsCount then returns 0.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMItemRowResult implements PPRQueryObjectsIF
{
	/**
	 * Rows are elements of this document, so it must stay as it is while rows are read by index.
	 */
	private Document _document = null;
	/**
	 * Selected elements in document order; the index in this vector is the "Row" parameter put
	 * into object ids.
	 */
	private Vector rows =null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * Set only by the categories constructor; it switches getObjectID and getObjectAttributeValue
	 * to reading DBClass rows.
	 */
	boolean isCat = false;
	private String invokerComponentName=null;
	private String _itemType=null;
	boolean _isWithSpec = true;
	/**
	 * Taken from the contentType attribute of CSMConfigData; if still null, getObjectID fills it
	 * from _itemType.
	 */
	public String contentType = null;
	/**
	 * Must be set through setEnv before item or note ids are built; category ids always use an
	 * empty environment.
	 */
	public String _env = null;

	/**
	 * When true, getObjectAttributeValue records edit metadata for each column it scans.
	 */
	boolean requiresEdit = false;
	boolean isEditNotes = false;
	/**
	 * Filled only as a side effect of getObjectAttributeValue in edit mode: alias to allowed
	 * units, alias to selected unit, editable aliases, and editable non-text aliases.
	 */
	HashMap attributeUOMs = new HashMap();
	HashMap attributeSelectedUOM = new HashMap();
	ArrayList aliasEdit = new ArrayList();
	ArrayList aliasDisplay = new ArrayList();
	String adapter = SDMPropertyManager.getString("SDMAdapter");

	public SDMItemRowResult(String xml)
    {
		_trace.traceText("To be Parsed XML in SDMItemRowResult"+xml);
		Document document = SDMWebServiceUtil.parseXml(xml);
		// The Document constructor and this one share initialize, so both read Rows from every
		// XDItemSet in the document.
		initialize(document);
	}

	public SDMItemRowResult(Document document)
    {
		initialize(document);
	}

	/**
	 * getElementsByTagName matches descendants at any depth, so a Row nested deeper than one level
	 * is also collected; a Row of a nested XDItemSet is collected once.
	 */
	private void initialize(Document document)
    {
    	Element row_elm = null;
    	try
		{
    		_document = document;
    		/*XML <XDItemSetList> </XDItemSetList>*/
    		Element docElt = _document.getDocumentElement();
    		
    		/*<XDItemSet itemType="ITEM"/>... <XDItemSet itemType="CATEGORY"/>*/
    		NodeList XDItemSetList = docElt.getElementsByTagName("XDItemSet");
    		int length = XDItemSetList.getLength();
    		// Rows is created before the loop, so an XDItemSet with no Row still leaves an empty
    		// vector rather than null.
    		rows = new Vector();
    		
    		for ( int i = 0; i <  length ; i++ )
    		{
    			Element XDItemSetElt = (Element)XDItemSetList.item(i);
    			/*<Row obj_id=""><Col alias="cat_part"/></Row>*/
    			NodeList rowList = XDItemSetElt.getElementsByTagName("Row");
    			int length_row = rowList.getLength();
    			for ( int j = 0 ; j < length_row ; j++ )
    			{
    				row_elm = (Element)rowList.item(j);
    				// contains is a linear scan of the vector, so collecting n rows costs about n
    				// squared comparisons.
    				if (row_elm != null && !rows.contains(row_elm))
                    {
    					rows.addElement(row_elm);
    				}
    			}
    		}
    		
    		// CSMConfigData is searched across the whole document and each match overwrites
    		// contentType, so the last one wins; one without contentType throws, which stops the
    		// loop but keeps the rows already built.
    		NodeList CSMConfigDataList = docElt.getElementsByTagName("CSMConfigData");
    		_trace.traceText("The length CSMConfigData: "+CSMConfigDataList.getLength());
    		for(int i=0; i<CSMConfigDataList.getLength();i++)
    		{
    			Element CSMConfigDataElt = (Element)CSMConfigDataList.item(i);
				NamedNodeMap attrMap = CSMConfigDataElt.getAttributes();	
				_trace.traceText("The attrMap=: "+attrMap.getLength());
				Node attrNode = attrMap.getNamedItem("contentType");
				String attrValue = attrNode.getNodeValue();
				_trace.traceText("The contentType=: "+attrValue);
				
				//for all items
				contentType= attrValue;
    		}
        }
    	catch(Exception e)
		{
    		_trace.traceException("SDMItemRowResult: exception in constructor",e);
		}
    }

	public SDMItemRowResult(String xml , String invokerComponentName , String itemType, boolean isWithSpec)
	{
		this(xml);
		// These run after this(xml) has built the rows; they are read only later, by getObjectID.
		this.invokerComponentName= invokerComponentName;
		_itemType=itemType;
		_isWithSpec = isWithSpec;
	}
	public SDMItemRowResult(Document document , String invokerComponentName , String itemType, boolean isWithSpec,String componentName,boolean isEdit)
	{
		try
		{
			_document = document;
			requiresEdit = isEdit;
			/*XML <XDItemSetList> </XDItemSetList>*/
			Element docElt = _document.getDocumentElement();
			_trace.traceText("componentName is "+componentName);
			// Only the first element with componentName is used; if there is none, the next step
			// throws, is traced, and rows stays null.
			NodeList ItemDetailsComponentList = docElt.getElementsByTagName(componentName);						
			Element ItemDetailsComponentElt = (Element)ItemDetailsComponentList.item(0);
			// For notes, only Notes of the first Item are taken.
			if (componentName.indexOf("NotesComponent")!=-1)
			{
				rows = new Vector();
				NodeList ItemList = ItemDetailsComponentElt.getElementsByTagName("Item");
				Element ItemElt = (Element)ItemList.item(0);
				NodeList NoteList = ItemElt.getElementsByTagName("Note");
				int length_note = NoteList.getLength();
				
				for ( int i = 0; i <  length_note ; i++ )
				{				
					Element NoteElt = (Element)NoteList.item(i);
					String value = NoteElt.getAttribute("Id");
					// Stops at the first Note whose Id is "-1"; for Ids 3, 7, -1, 9 the rows hold
					// 3 and 7.
					if (value.equals("-1")) break;
					if (NoteElt != null)
					{
						rows.addElement(NoteElt);
					}
				}
			}
			else
			{						
				/*<XDItemSet itemType="ITEM"/>... <XDItemSet itemType="CATEGORY"/>*/
	    		NodeList XDItemSetList = ItemDetailsComponentElt.getElementsByTagName("XDItemSet");
	    		int length = XDItemSetList.getLength();
	    		_trace.traceText("length is "+length);
	    		rows = new Vector();
	    		
	    		for ( int i = 0; i <  length ; i++ )
	    		{
	    			Element XDItemSetElt = (Element)XDItemSetList.item(i);
	    			/*<Row obj_id=""><Col alias="cat_part"/></Row>*/
	    			NodeList rowList = XDItemSetElt.getElementsByTagName("Row");
	    			int length_row = rowList.getLength();
	    			_trace.traceText("length_row is "+length_row);
	    			for ( int j = 0 ; j < length_row ; j++ )
	    			{
	    				Element row_elm = (Element)rowList.item(j);
	    				if (row_elm != null && !rows.contains(row_elm))
	                    {
	    					rows.addElement(row_elm);
	    				}
	    			}
	    		}
	    		
	    		NodeList CSMConfigDataList = docElt.getElementsByTagName("CSMConfigData");
	    		_trace.traceText("The length CSMConfigData: "+CSMConfigDataList.getLength());
	    		for(int i=0; i<CSMConfigDataList.getLength();i++)
	    		{
	    			Element CSMConfigDataElt = (Element)CSMConfigDataList.item(i);
					NamedNodeMap attrMap = CSMConfigDataElt.getAttributes();	
					_trace.traceText("The attrMap=: "+attrMap.getLength());
					Node attrNode = attrMap.getNamedItem("contentType");
					String attrValue = attrNode.getNodeValue();
					_trace.traceText("The contentType=: "+attrValue);
					
					//for all items
					contentType= attrValue;
	    		}				
			}
		}
		catch(Exception e)
		{
			_trace.traceException("SDMItemRowResult: exception in constructor",e);
		}
		// Set outside the try, so these hold even when building the rows failed.
		this.invokerComponentName= invokerComponentName;
		_itemType=itemType;
		_isWithSpec = isWithSpec;
	}

	/**
	 * Builds the rows from the Note elements, for editing part notes.
	 */
	public SDMItemRowResult(Document document, String noteComponentName) {
		try {
			_document = document;
			isEditNotes = true;
			Element docElt = _document.getDocumentElement();
			// For other component names rows is never created, so getObjectsCount returns 0.
			if (noteComponentName.indexOf("NotesComponent") != -1)
			{
				// Takes every Note in the document, with no stop at Id "-1" as in the edit
				// constructor.
				NodeList noteList = docElt.getElementsByTagName("Note");
				int length_note = noteList.getLength();
				
				rows = new Vector();
				for ( int i = 0; i <  length_note ; i++ )
				{				
					Element NoteElt = (Element)noteList.item(i);
					if (NoteElt != null)
					{
						rows.addElement(NoteElt);
					}
				}
			}
			_trace.traceText("The vector length"+rows.size());
		} catch (Exception e)
		{
			_trace.traceException("SDMItemRowResult Exception",e);
		}
		
	}
	public SDMItemRowResult(String xml, boolean isCategories)
    {
		// Set before parsing, so even if parsing fails, ids are built on the category path.
		isCat = true;
    	try
		{
    		_document = SDMWebServiceUtil.parseXml(xml);
    		Element docElt = _document.getDocumentElement();
   		
    		NodeList categoryList = docElt.getElementsByTagName("Categories");
    		int length_cat = categoryList.getLength();
    		rows = new Vector();
    		
    		for ( int i = 0; i <  length_cat ; i++ )
    		{
    			Element cat_elm = (Element)categoryList.item(i);
    			// Each DBClass found under a DBClasses of a Categories element becomes a row;
    			// unlike Row collection, no duplicate check is made.
    			NodeList classList = cat_elm.getElementsByTagName("DBClasses");
    			int length_class = classList.getLength();
    			for (int j = 0; j < length_class; j++)
    			{
    				Element class_elm = (Element)classList.item(j);
    				NodeList dbClassList = class_elm.getElementsByTagName("DBClass");
    				int length_dbclass = dbClassList.getLength();
    				
    				for (int k = 0; k < length_dbclass; k++)
    				{
    					Element dbClass_elm =(Element)dbClassList.item(k);
    					if (dbClass_elm != null)
                        {
    						rows.addElement(dbClass_elm);
    					}	
    				}			
    			}		
    		}    		
        }
    	catch(Exception e)
		{
    		_trace.traceException("SDMItemRowResult: exception in constructor",e);
		}
    }
	
	/**
	 * The value is copied into every item and note PortalUID built afterwards.
	 */
	public void setEnv(String _env)
	{
		this._env = _env;
	}

	// return a portal object id for a portal object
	public String getObjectID(int rowNumber)
    {
		if(!isCat)
		{
			Element row_elm = (Element)rows.get(rowNumber);
			// Note ids carry "Id" and no "Row" parameter, which is how getObjectAttributeValue
			// tells note ids apart from row ids.
			if(row_elm.getTagName().equals("Note"))
			{
				String id = row_elm.getAttribute("Id");
				_trace.traceText("SDMItemRowResult getObjectID this.contentType : "+contentType);
				PortalUID myPortalID = PortalUID.getPortalUID(adapter,_env, id, contentType);
				myPortalID.addParameter("Id", id);
				_trace.traceText("SDMItemRowResult getObjectID myPortalID.toString() : "+myPortalID.toString());
				return myPortalID.toString();
			}
			else
			{
				String objID = row_elm.getAttribute("obj_id");
				int colSize = row_elm.getElementsByTagName("Col").getLength();
				
				// Appending the index keeps ids distinct when rows share an obj_id; obj_id "A12"
				// at row 3 gives "A12_3".
				String uid = objID + "_" + rowNumber;
					
				// This fallback is stored in the field, so it also applies to every later call.
				if(contentType == null)
				{
					contentType = this._itemType; 
				}
	
				 
				_trace.traceText("SDMItemRowResult getObjectID this.contentType : "+contentType);
				PortalUID myPortalID = PortalUID.getPortalUID(adapter,_env, uid, contentType);
				myPortalID.addParameter("Row", String.valueOf(rowNumber));
				myPortalID.addParameter("RowObjectId", objID);
				myPortalID.addParameter("CONTENT_TYPE", contentType);
	
				if(invokerComponentName!=null)
				{
					myPortalID.addParameter("invokerComponent",invokerComponentName);
				}
				if(_itemType!=null)
				{
					myPortalID.addParameter("itemType",_itemType);
				}
				// isWithSpec is left out only when the content type names COMPANY.
				if(contentType==null || contentType.indexOf("COMPANY")==-1)
				{
					myPortalID.addParameter("isWithSpec",String.valueOf(_isWithSpec));
				}
	
				_trace.traceText("SDMItemRowResult getObjectID myPortalID.toString() : "+myPortalID.toString());
				return myPortalID.toString();
			}		
		}
		else
		{
			Element row_elm = (Element)rows.get(rowNumber);
			_trace.traceText("in getObjectID row_elm "+row_elm);
			String dbName = row_elm.getAttribute("dbname");
			String escapedName = row_elm.getAttribute("escapedName");
			String escapedLabel = row_elm.getAttribute("escapedlabel");
			StringBuffer searchCat = new StringBuffer("");
		
			if (searchCat.length()> 0)
			{
				searchCat.append("&");
			}
			// The category key is dbname=escapedName; dbname "PARTS" with escapedName "Bolt" gives
			// "PARTS=Bolt".
			searchCat.append(dbName + "=" + escapedName);
			String cat_query = searchCat.toString();
			PortalUID mycatPortalID = PortalUID.getPortalUID(adapter,"", cat_query, "CATEGORY");
			mycatPortalID.addParameter("Row", ""+rowNumber);
			mycatPortalID.addParameter("escapedName",escapedName);
			mycatPortalID.addParameter("escapedLabel",escapedLabel);
			mycatPortalID.addParameter("RowObjectId", dbName);
			_trace.traceText("SDMItemRowResult getObjectID myPortalID.toString() : "+mycatPortalID.toString());
			return mycatPortalID.toString();
		}
		

	}

	// return the attribute value of an object
	public Object getObjectAttributeValue(String objectId, String attributeName)
    {
		Hashtable htExtractProps;
		String label = null;
		if(!isCat)
		{
			// Decodes the parameters that getObjectID put into the id string.
			htExtractProps = PortalUID.getPortalUID(objectId).extractParameters();
			String str_rowId =  (String)htExtractProps.get("Row");
			if(str_rowId!=null)
			{	
				// A non-numeric Row throws NumberFormatException, and an index outside rows makes
				// get throw.
				int rowId =    Integer.parseInt(str_rowId);
				Element row_elm = (Element)rows.get(rowId);
				NodeList colList = row_elm.getElementsByTagName("Col");
				int length_cols = colList.getLength();
			
				// The scan stops at the matching column, so edit metadata is recorded only for
				// columns up to and including that match.
				for ( int i = 0; i <  length_cols ; i++ )
				{
					Element col_elm = (Element)colList.item(i);
					String alias = col_elm.getAttribute("alias");
					if(requiresEdit)
					{
						String isSystem = col_elm.getAttribute("isSystem");
						String isEditable = col_elm.getAttribute("isEditable");
						String isTextInputField = col_elm.getAttribute("isTextInputField");
						_trace.traceText("SDMItemRowResult: isTextInputField:"+isTextInputField);
						// Attributes that are absent read as an empty string, so such a column is
						// not treated as editable; repeated calls add the same alias again.
						if(isSystem.equalsIgnoreCase("no") && isEditable.equalsIgnoreCase("yes"))
						{
							aliasEdit.add(alias);
							NodeList valList = col_elm.getElementsByTagName("ValidValues");
							NodeList firstList = col_elm.getChildNodes();
							if(valList.getLength()>0)
							{
								// A column with ValidValues is treated as a unit-of-measure field:
								// its allowed values and its selected text are both stored under
								// the alias.
								setUOMHashMaps(valList, alias);
							
								for (int j = 0; j < firstList.getLength(); j++) 
								{
									Node val = firstList.item(j);
									int nodeType = val.getNodeType();
									// text node holds the selected unit
									if (nodeType == 3) 
									{
										String temp = val.getNodeValue();
										_trace.traceText("value "+temp);
										attributeSelectedUOM.put(alias,temp);
									}
								}
							}
							else if(isEditable.equalsIgnoreCase("yes") && !isTextInputField.equalsIgnoreCase("yes"))
							{
								_trace.traceText("SDMItemRowResult: dont want to display these items :"+alias.toString());
								aliasDisplay.add(alias);
							}
						}
					}
					// Aliases match without regard to case; getNodeValue gives null when the first
					// child is an element, and an empty Col is skipped so the scan continues.
					if( alias != null && alias.equalsIgnoreCase(attributeName))
					{
						Node colChildObj = col_elm.getFirstChild();
						String colChildValue = "";
						if(colChildObj != null)
						{
							colChildValue = colChildObj.getNodeValue();
							return colChildValue;
						}
					}//if
				}//for
			}//if
			else
			{	
				// Ids without "Row" come from Notes. Their "Id" is matched against the Id attribute
				// of the note rows; in edit-notes mode the rows hold only the note being edited, so
				// the first row is taken whatever the Id of the notes list's key.
				String id = (String)htExtractProps.get("Id");
				Element row_elm = null;
				for(int i=0; i<rows.size(); i++)
				{
					Element note_elm = (Element)rows.get(i);
					if(isEditNotes || note_elm.getAttribute("Id").equals(id))
					{
						row_elm = note_elm;
						break;
					}
				}
				if(row_elm == null)
				{
					return null;
				}
				NamedNodeMap attrMap = row_elm.getAttributes();
				// Note attribute names match with case, unlike Col aliases above.
				for(int j=0; j<attrMap.getLength(); j++)
				{
					Node attrNode = attrMap.item(j);
					if(attributeName.equals(attrNode.getNodeName()))
					{
						return attrNode.getNodeValue();
					}	
				}
			}
		}
		else
		{
			htExtractProps = PortalUID.getPortalUID(objectId).extractParameters();
			String str_rowId =  (String)htExtractProps.get("Row");
			if(str_rowId!=null)
			{	
				int rowId =    Integer.parseInt(str_rowId);
				// For categories the escaped label is returned whatever attributeName asks for.
				Element row_elm = (Element)rows.get(rowId);
				String dbName = row_elm.getAttribute("dbname");
				label = row_elm.getAttribute("escapedlabel");	
				return label;
			}
				
		}
		// Reached when the row has no matching column or attribute, or the id has no "Row".
		return null;
    }
	
	/**
	 * Only the first ValidValues element is read; value strings serve as both raw values and
	 * labels, and a later call for the same alias replaces the earlier list.
	 */
	private void setUOMHashMaps(NodeList locList, String alias) 
	{
	
		Element valElt = (Element) locList.item(0);
	
		if (valElt != null) {
			NodeList valList = valElt.getElementsByTagName("ValidValue");
			int length_val = valList.getLength();
			String[] raw = new String[length_val];
			String[] lbs = new String[length_val];
	
			for (int k = 0; k < length_val; k++) {
				Element valElt_i = (Element) valList.item(k);
	
				String val = valElt_i.getAttribute("value");
				raw [k] = val;
				lbs [k] = val;
			}//for
			PPRNLSStringArray possible_vals = new PPRNLSStringArray(raw,lbs);
			attributeUOMs.put(alias,possible_vals);
		}
	}
	
	/**
	 * Returns the live map, so later reads in edit mode keep changing what callers hold.
	 */
	public HashMap getAttributeSelectedUOM()
	{
		return attributeSelectedUOM;
	}
	
	public HashMap getAttributeUOMs()
	{
	    return attributeUOMs;
	}

	public int getObjectsCount()
    {
		// Rows is null when a constructor failed before creating it or, for notes, when the
		// component name did not match.
		if(rows==null)
		{
			return 0;
		}
		return rows.size();
	}
	public ArrayList getAliasEdit()
	{
		return aliasEdit;
		
	}
	public ArrayList getAliasDisplay()
	{
		return aliasDisplay;
	}
}
