/*
 * Reads values out of XML response documents held as DOM trees: a session state, the outcome of an
 * item creation, and the alias attribute of column elements matched by their dbname attribute at
 * one, two or three levels of nesting. Each lookup starts at the document root and walks elements
 * by tag name. It returns the first match it finds, or a default when an element or attribute is
 * missing: "1" for the session and an empty string everywhere else. The methods share no mutable
 * state, and escapeString is a static helper that does not touch any document.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NCIUtils extends SDMResultModel {
	
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * Returns the State attribute of the first SessionInfo element anywhere under the root, or "1"
	 * when the root or that element is missing. If the element exists but has no State attribute,
	 * getAttribute yields an empty string, not "1".
	 */
	public String getSession(Document x) {
		
		String session = "1";
		Element docElement = x.getDocumentElement();
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName("SessionInfo");
			if (nodeList !=null){
				// item(0) returns null when the list is empty, and the check below catches that
				// case.
				Element sessionNodeInfo = (Element) nodeList.item(0);
				if (sessionNodeInfo !=null){
					session = sessionNodeInfo.getAttribute("State");
				}
			}
		}
		return session;
		
	}

	/**
	 * Scans every element whose tag is columnDetails, at any depth and in document order, and
	 * returns the alias of the first one whose dbname equals dbnameForColumns. A parent comes
	 * before its nested columns in that order, so a nested column only wins if no earlier element
	 * matches. Returns an empty string when nothing matches.
	 */
	public String getAliasForADBLabel(Document x, String dbnameForColumns,String columnDetails) {
	
		Element docElement = x.getDocumentElement();
		String alias = "";
		String dbname = "";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName(columnDetails);
			
			
			if (nodeList !=null){
				for(int j = 0; j < nodeList.getLength(); j++){
					Element columnNodeInfo = (Element) nodeList.item(j);
					
					if (columnNodeInfo !=null){
						dbname = columnNodeInfo.getAttribute("dbname");	
						// A missing dbname attribute reads as "", so an empty dbnameForColumns
						// matches any element that has no dbname. A null dbnameForColumns simply
						// never matches.
						if (dbname.equals(dbnameForColumns)){
							alias = columnNodeInfo.getAttribute("alias");
							return alias;
						}
					}
				}
			}
		}

		return alias;
	}
	
	
	
	/**
	 * Works like the three-argument lookup but only accepts elements whose topPointerAlias is
	 * empty or absent. Example: two columns have dbname "PART", the first with topPointerAlias
	 * "T1" and the second with none; this method returns the alias of the second.
	 */
	public String getAliasForADBLabelInFirstLevel(Document x, String dbnameForColumns,String columnDetails) {
		
		Element docElement = x.getDocumentElement();
		String alias = "";
		String dbname = "";
		String topPointerAlias = "";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName(columnDetails);
			
			
			if (nodeList !=null){
				for(int j = 0; j < nodeList.getLength(); j++){
					Element columnNodeInfo = (Element) nodeList.item(j);
					
					if (columnNodeInfo !=null){
						dbname = columnNodeInfo.getAttribute("dbname");	
						topPointerAlias = columnNodeInfo.getAttribute("topPointerAlias");
						
						// "".equals covers both an absent attribute, which getAttribute returns as
						// "", and an attribute that is explicitly empty.
						if (dbname.equals(dbnameForColumns) && "".equals(topPointerAlias)){
							alias = columnNodeInfo.getAttribute("alias");
							return alias;
						}
					}
				}
			}
		}


		return alias;
	}
	
	
	/**
	 * Finds the first columnDetails element named dbnameParent that has no topPointerAlias, then
	 * searches only that element's direct element children for dbnameForColumns. The tag names of
	 * the children are not checked against columnDetails.
	 */
	public String getAliasForADBLabelInSecondLevel(Document x, String dbnameForColumns,String dbnameParent,String columnDetails) {
		
		Element docElement = x.getDocumentElement();
		String alias = "";
		String dbname = "";
		String topPointerAlias = "";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName(columnDetails);
			
			
			if (nodeList !=null){
				for(int j = 0; j < nodeList.getLength(); j++){
					Element columnNodeInfo = (Element) nodeList.item(j);
					
					if (columnNodeInfo !=null){
						dbname = columnNodeInfo.getAttribute("dbname");	
						topPointerAlias = columnNodeInfo.getAttribute("topPointerAlias");
					
						if (dbname.equals(dbnameParent) && "".equals(topPointerAlias)){
							// getChildNodes returns direct children only, so deeper descendants
							// are not searched here, unlike the getElementsByTagName call above.
							NodeList nodeListSecond = columnNodeInfo.getChildNodes();
							
							for(int k = 0; k < nodeListSecond.getLength(); k++){
								// Only element children are considered; text or whitespace nodes
								// between child elements are skipped.
								Element subColumnNodeInfo = nodeListSecond.item(k) instanceof Element ? (Element) nodeListSecond.item(k) : null;
								
								if (subColumnNodeInfo !=null){
									dbname = subColumnNodeInfo.getAttribute("dbname");	
									
									if (dbname.equals(dbnameForColumns)){
										alias = subColumnNodeInfo.getAttribute("alias");
										return alias;
									}
								}
							}
							// The method commits to the first qualifying parent and returns empty
							// if none of its children match, without trying later parents of the
							// same name.
							return alias;
						}
					}
				}
			}
		}


		return alias;
	}
	
	
	
	
	/**
	 * Two-level overload: the parent is matched on dbnameTop whatever its topPointerAlias, then
	 * its direct element children are searched for dbnameForColumns. Java picks this overload over
	 * the three-argument one by argument count, so passing four Strings calls this method.
	 */
	public String getAliasForADBLabel(Document x, String dbnameForColumns, String dbnameTop,String columnDetails) {
		
		Element docElement = x.getDocumentElement();
		String alias = "";
		String dbname = "";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName(columnDetails);
			
			
			if (nodeList !=null){
				for(int j = 0; j < nodeList.getLength(); j++){
					Element columnNodeInfo = (Element) nodeList.item(j);
					
					if (columnNodeInfo !=null){
						dbname = columnNodeInfo.getAttribute("dbname");	
						if (dbname.equals(dbnameTop)){
							NodeList nodeListSecond = columnNodeInfo.getChildNodes();
							
							for(int k = 0; k < nodeListSecond.getLength(); k++){
								// Text and whitespace children become null here and are skipped by
								// the check below.
								Element subColumnNodeInfo = nodeListSecond.item(k) instanceof Element ? (Element) nodeListSecond.item(k) : null;
								
								if (subColumnNodeInfo !=null){
									dbname = subColumnNodeInfo.getAttribute("dbname");	
									
									if (dbname.equals(dbnameForColumns)){
										alias = subColumnNodeInfo.getAttribute("alias");
										return alias;
									}
								}
							}
							return alias;
						}
					}
				}
			}
		}

		return alias;
	}
	
	
	/**
	 * Three-level lookup: it takes the first columnDetails element with dbname dbnameTop, then its
	 * first direct element child named dbNameSecond, then searches that child's direct element
	 * children for dbnameForColumns. Example: for the path A > B > C, where C has alias "c1", the
	 * call (C, A, B) returns "c1". Each level commits to its first match, so a miss deeper down
	 * returns empty without checking later siblings.
	 */
	public String getAliasForADBLabelForDoublePointer(Document x, String dbnameForColumns, String dbnameTop,String dbNameSecond,String columnDetails) {
		
		Element docElement = x.getDocumentElement();
		String alias = "";
		String dbname = "";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName(columnDetails);
			
			
			if (nodeList !=null){
				for(int j = 0; j < nodeList.getLength(); j++){
					Element columnNodeInfo = (Element) nodeList.item(j);
					
					if (columnNodeInfo !=null){
						dbname = columnNodeInfo.getAttribute("dbname");	
						if (dbname.equals(dbnameTop)){
							NodeList nodeListSecond = columnNodeInfo.getChildNodes();
							
							for(int k = 0; k < nodeListSecond.getLength(); k++){
								Element subColumnNodeInfo = nodeListSecond.item(k) instanceof Element ? (Element) nodeListSecond.item(k) : null;
								
								if (subColumnNodeInfo !=null){
									dbname = subColumnNodeInfo.getAttribute("dbname");	
									
									if (dbname.equals(dbNameSecond)){
										NodeList nodeListThird = subColumnNodeInfo.getChildNodes();
										
										for(int m = 0; m < nodeListThird.getLength(); m++){
											Element subColumnNodeInfoThird = nodeListThird.item(m) instanceof Element ? (Element) nodeListThird.item(m) : null;
											
											if (subColumnNodeInfoThird !=null){
												dbname = subColumnNodeInfoThird.getAttribute("dbname");	
												
												if (dbname.equals(dbnameForColumns)){
													alias = subColumnNodeInfoThird.getAttribute("alias");
													return alias;
												}
											}
										}
										return alias;
									}
								}
							}
							return alias;
						}
					}
				}
			}
		}

		return alias;
	}
	
	 /**
	  * Prefixes a backslash to each listed special character; '>' and '<' also become entity text.
	  * For example "a<b" becomes "a\&lt;b" and "x(1)" becomes "x\(1\)". A null str throws
	  * NullPointerException.
	  */
	 public static String escapeString(String str){
    	// Characters not in the list, including a backslash, are copied unchanged, so a backslash
    	// already in str is not doubled.
    	StringBuffer strBuffer = new StringBuffer();
    	for(int i =0; i < str.length();i++){
    		
    		if(str.charAt(i) == '>')
    			strBuffer.append("\\&gt;");
    		else if(str.charAt(i) == '<')
    			strBuffer.append("\\&lt;");
    		else if(str.charAt(i) == '&')
    			strBuffer.append("\\&");
    		else if(str.charAt(i) == '|')
    			strBuffer.append("\\|");
    		else if(str.charAt(i) == '(')
    			strBuffer.append("\\(");
    		else if(str.charAt(i) == ')')
    			strBuffer.append("\\)");
    		else if(str.charAt(i) == '$')
    			strBuffer.append("\\$");
    		else if(str.charAt(i) == '@')
    			strBuffer.append("\\@");
    		else if(str.charAt(i) == '*')
    			strBuffer.append("\\*");
    		else if(str.charAt(i) == '!')
    			strBuffer.append("\\!");
    		else if(str.charAt(i) == '"')
    			strBuffer.append("\\\"");
    		else if(str.charAt(i) == '[')
    			strBuffer.append("\\[");
    		else if(str.charAt(i) == ']')
    			strBuffer.append("\\]");
    		else if(str.charAt(i) == '{')
    			strBuffer.append("\\{");
    		else if(str.charAt(i) == '}')
    			strBuffer.append("\\}");
    		else
    			strBuffer.append(str.charAt(i));
    	}
    	return strBuffer.toString();
    	
    }
	
	/**
	 * Returns false only when the first CreateSuccess element inside the first CreateItemComponent
	 * has a Status of exactly "true". The comparison is case-sensitive, so "TRUE" counts as an
	 * error. A missing root, component or CreateSuccess element leaves the default of true.
	 */
	public boolean isError(Document x)
	{
		String status;
		Element docElement = x.getDocumentElement();
		boolean isError = true;
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName("CreateItemComponent");
			// It is assumed that there is only one node. 
			Element createItemNodeInfo = (Element) nodeList.item(0);
			if(createItemNodeInfo !=null){
				// This call searches every descendant of the component, not just its direct
				// children.
				NodeList nodeList1 = createItemNodeInfo.getElementsByTagName("CreateSuccess");
				Element createSuccessNodeInfo = (Element) nodeList1.item(0);
				if(createSuccessNodeInfo !=null){
					status = createSuccessNodeInfo.getAttribute("Status");
					if(status.equals("true"))
						isError= false;
					else
						isError = true;
					
				}
			}
		}
		
		return isError;
	}
	
	/**
	 * Follows the same path as isError but returns the ItemId attribute, or an empty string when
	 * any step is missing. Status is not consulted here.
	 */
	public String getItemID(Document x)
	{
		Element docElement = x.getDocumentElement();
		String itemId="";
		
		if (docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName("CreateItemComponent");

			
			// It is assumed that there is only one node. 
			Element createItemNodeInfo = (Element) nodeList.item(0);
			if(createItemNodeInfo !=null){
				NodeList nodeList1 = createItemNodeInfo.getElementsByTagName("CreateSuccess");
				Element createSuccessNodeInfo = (Element) nodeList1.item(0);
				if(createSuccessNodeInfo !=null){
					itemId = createSuccessNodeInfo.getAttribute("ItemId");					
				}
			}
		}
		
		return itemId;
	}
	
	/**
	 * Follows the same path again and returns the ErrorMessage attribute, or an empty string when
	 * the attribute or any element on the path is missing.
	 */
	public String errorMessage(Document x)
	{
		String errorMessage="";
		Element docElement = x.getDocumentElement();
		if(docElement !=null){
			NodeList nodeList = docElement.getElementsByTagName("CreateItemComponent");

			Element createItemNodeInfo = (Element)nodeList.item(0);
			if(createItemNodeInfo !=null){
				NodeList nodeList1 = createItemNodeInfo.getElementsByTagName("CreateSuccess");
				
				Element createSuccessNodeInfo = (Element) nodeList1.item(0);
				if(createSuccessNodeInfo !=null){
					errorMessage = createSuccessNodeInfo.getAttribute("ErrorMessage");
				}
			}
		}
		
		return errorMessage;
	}
}
