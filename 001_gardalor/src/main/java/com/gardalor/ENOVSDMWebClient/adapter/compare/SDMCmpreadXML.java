/*
 * Flattens a compare XML document into one map per Item element, pairing the text of Name elements
 * with the text of Value elements in document order. readCompareCompXML drives the loop and, for
 * each Item, calls followNode, which walks the Item's subtree and fills nameList, valueList and
 * the pointer lists kept in fields. Names found under a parent element carrying pointer="yes" get
 * the pointer name as a prefix, joined with "-->". After each Item the per-item fields are set to
 * null and followNode recreates them on its next call, so followNode must run before the pairing
 * loops for every Item.
 */
package com.gardalor.ENOVSDMWebClient.adapter.compare;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMCmpreadXML {
	
	/**
	 * Only ever holds the key "PtrName", mapped to the latest pointer name; put returns the
	 * previous one, so a change of pointer can be spotted.
	 */
	LinkedHashMap ptrList = new LinkedHashMap();
	/**
	 * Names in the order they are met; entry i is paired with valueList entry i.
	 */
	ArrayList nameList = new ArrayList();
	ArrayList valueList = new ArrayList();
	
	/**
	 * Pointer names used as prefixes; only element 0 is read when building names.
	 */
	Vector vecPtrList = new Vector();
	Vector vecDepthPtrList = new Vector();
	
	LinkedHashMap nameValues = new LinkedHashMap();
	LinkedHashMap finalNameValues = new LinkedHashMap(); // Will have one object  ID and its name values.
	
	Vector  nameValuesVec = new Vector();
	/**
	 * Set while the Name being read sits under a pointer element; depth adds the second prefix
	 * from vecDepthPtrList.
	 */
	boolean parent = false;
	boolean depth = false;
	
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public Vector readCompareCompXML(Document compareSCADoc)
	{
		try
		{
			
			_trace.traceText("SDMCmpreadXML readCompareCompXML");
		    DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
			factory.newDocumentBuilder();
			
			// getElementsByTagName searches all descendants, so nested Item elements are returned
			// too, in document order.
			NodeList itemList= compareSCADoc.getDocumentElement().getElementsByTagName("Item");
						
			for (int itr = 0; itr < itemList.getLength(); itr++) 
			{
				Node node = null;
				String objectId = null;
				node = itemList.item(itr);
				_trace.traceText("Inside the itenm: " + itr);
				// An Item without an objectid attribute makes getNamedItem return null; the
				// NullPointerException ends the whole loop in the catch below, leaving the earlier
				// Items in the result.
				objectId = node.getAttributes().getNamedItem("objectid").getNodeValue();
				_trace.traceText("objectId = " + objectId);
									
				followNode (node);
				// Removing the duplicated values
				for(int ni = 0; ni < nameList.size(); ni++)
				{
					// Drops a plain name when the next entry is the same name with a pointer
					// suffix: for ["Ref", "Ref -->Title"], the text before the last "-->" trims to
					// "Ref", so the list becomes ["Ref -->Title"].
					if((ni+1) < nameList.size())
					{
						String str = (String)nameList.get(ni+1);
						if(str.lastIndexOf("-->") != -1)
						{
							String secStr = str.substring(0, str.lastIndexOf("-->"));
							_trace.traceText("The first and second str: " + nameList.get(ni) + "Second" + secStr);
							if(nameList.get(ni).equals(secStr.trim()))
							{
								nameList.remove(ni);
							}
						}
					}
					
				}
				_trace.traceText("The final nameList: " + nameList + "Size : " + nameList.size() );
				_trace.traceText("The final valueList: " + valueList + "Size : " + valueList.size() );
				// Pairs by position, and names beyond the end of valueList get "", e.g. names [a,
				// b, c] with values [1, 2] give {a=1, b=2, c=""}; a repeated name keeps one key
				// holding the later value.
				for( int ni = 0; ni < nameList.size(); ni++)
				{
					if(valueList.size() > ni)
					{
						nameValues.put(nameList.get(ni), valueList.get(ni));
					}
					else
					{
						nameValues.put(nameList.get(ni), "");
					}
						
				}
				finalNameValues.put("objectId", objectId); // objectID as a key
				finalNameValues.put("Values", nameValues); //value will have object's name value pairs
				_trace.traceText("The Final hash: " + finalNameValues);
				// The stored maps now belong to nameValuesVec; the fields are nulled next so the
				// following Item gets new maps rather than writing into these.
				nameValuesVec.add(finalNameValues);
				// Clear all the nameValues and valueList, nameValues and values for the next object
				nameValues = null;
				finalNameValues = null;
				valueList = null;
				nameList = null;
				vecPtrList = null;
				vecDepthPtrList = null;
				ptrList = null;
				parent = false;
				depth = false;
										
			}
						
					
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			_trace.traceException("Exception: ", e);
		}
		//returns the list of name values for all objects
		return nameValuesVec;
	}
	/**
	 * Recursive walk: handles node, descends into its first child, then moves on to the next
	 * sibling unless that sibling is an Item, so a call on an Item covers its subtree and any
	 * non-Item siblings after it. Any collection nulled by readCompareCompXML after the previous
	 * Item is recreated here first.
	 */
	public void followNode (Node node) throws IOException {
		
				// Initializing the required properties
				if(finalNameValues == null)
					finalNameValues = new LinkedHashMap();
				if(valueList == null)
					valueList = new ArrayList();
				if(nameList == null)
					nameList = new ArrayList();
				if(vecPtrList == null)
					vecPtrList = new Vector();
				if(vecDepthPtrList == null)
					vecDepthPtrList = new Vector();
				if(ptrList == null)
					ptrList = new LinkedHashMap();
				if(nameValues == null)
					nameValues = new LinkedHashMap();
				Node child = null;
				if (node.hasChildNodes()) {
			        child = node.getFirstChild();
			        if(node.getNodeName().equals("Name"))
			        {
			        	// The prefix comes from the first stored pointer name and, with depth, the
			        	// first depth pointer, e.g. pointer "Ref" and Name text "Title" give "Ref
			        	// -->Title".
			        	if(parent == true)
			        	{
			        		if(depth == true)
			        			nameList.add(vecPtrList.get(0) + " -->" + vecDepthPtrList.get(0) + "-->" + child.getNodeValue());
			        		else
						       nameList.add(vecPtrList.get(0) + " -->" + child.getNodeValue());
				        }
			        	else
			        	{
				        	// Outside a pointer, only a text first child is recorded.
				        	if (child.getNodeType() == Node.TEXT_NODE )
				        		nameList.add(child.getNodeValue());
				        	
			        	}
			        	
				    }
			        // Takes the first child's value; for an element child DOM gives null, so null
			        // is stored.
			        if(node.getNodeName().equals("Value"))
			        {
			        	valueList.add(child.getNodeValue());
			        }
			        // Pointer detection reads the attributes of this node's parent, so it repeats
			        // for every node visited under the same parent.
			        if(!node.getParentNode().getNodeName().equals("Item"))
			        {
			        	 NamedNodeMap attrs = node.getParentNode().getAttributes();
			        	 for(int ap = 0; ap < attrs.getLength(); ap++)
			        	 {
			        		 NamedNodeMap properties = null;
			        		 Node n = attrs.item(ap);
			        		 if(n.getNodeName().equals("pointer") && n.getNodeValue().equals("yes"))
			        		 {
			        				 NodeList nlist = null;
			        				 String pVal = null;
			        				 Node nodePtr = null;
			        				 // pVal ends as the value of the last child of child; a text
			        				 // child has none, so pVal stays null.
			        				 nlist = child.getChildNodes();
			        				 for(int np = 0; np < nlist.getLength(); np++)
			        				 {
			        					 nodePtr = null;
			        					 nodePtr = nlist.item(np);
			        					 pVal = nodePtr.getNodeValue();
			        				 }
			        				// Check whether the pointer need to be automatically expanded.
			        				 properties = attrs;
			        				 Node depthAttr = properties.getNamedItem("depth");
			        				 if(depthAttr != null)
			        					 depth = true;
			        				 else
			        					 depth = false;
				        			 parent = true;
				        			 String oldVal = null;
				        			 
				        			//Handling for duplicated pointer name.
			        				 if(pVal != null)
			        					 oldVal = (String)ptrList.put("PtrName", pVal);
			        				 else
			        					 oldVal = (String)ptrList.put("PtrName", child.getNodeValue());
			        				 
			        				 // A previous pointer name that differs from the current child
			        				 // text is kept in vecPtrList; when the list is empty it
			        				 // becomes element 0, the prefix used for names.
			        				 if(oldVal != null && !oldVal.equals(child.getNodeValue()))
			        				 {
			        					 if(vecPtrList.size() != 0)
			        					 {
			        						 if(oldVal.equals(vecPtrList.toString()))
					        					 vecPtrList.add(ap, oldVal);
			        					 }
			        					 else
			        					 {
			        						 vecPtrList.add(oldVal);
			        					 }
		        						 
			        				 }
			        				 if(depth)
			        				 {
			        					 vecDepthPtrList.add(child.getNodeValue());
			        				 }
			        		 }
			        		 else
			        		 {
			        			 // Each attribute other than pointer="yes" clears the flag, so a
			        			 // later attribute in the map can undo an earlier pointer match.
			        			 parent = false;

			        		 }
			        	 }
			        		 
		        }
			    followNode(child);
			   }
				else 
				{
							   
						// An empty Value element still takes a slot, "", so the values after it
						// stay aligned with their names.
						if(node.getNodeName().equals("Value"))
					    {
								  valueList.add("");
						}
			
				}
				Node nextNode = node.getNextSibling();
				
				// Stopping at an Item sibling keeps each walk within one Item.
				if(nextNode != null && !nextNode.getNodeName().equals("Item"))
				{
					followNode(nextNode);
				}
				
			 
			 }
}
