/*
 * Shows a company's profile attributes as a two-column grid of name and value pairs. renderTab
 * makes no service call. It takes the result XML already held by the properties model, and
 * SDMCompanyDetailsService fills a Hashtable of internal name to value and returns the attribute
 * definitions. The values are stored back into the model, and each attribute is laid out in turn:
 * even indices go in a left frame and odd ones in a right frame. URL-type values become web links
 * and other values become labels. When the session has FROM_PRICE_RESULTS, a ButtonFrame is added.
 * OnReturn clears that property and unstacks the document manager of the frame saved by renderTab.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebLink;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;

import java.util.Hashtable;

import org.w3c.dom.Document;

public class CompanyProfileTab  implements TabViewIF{
  private CATSession _session;
  protected SDMPropertiesModel _model;
  
  /**
   * Set by renderTab and read by OnReturn. It is still null until renderTab has run.
   */
  CATFrame mainFrame=null;

  public CompanyProfileTab()
  {
  }

  public void setSession(CATSession session)
  {
    this._session = session;
  }

  public void setSDMPropertiesModel(SDMPropertiesModel model)
  {
    this._model = model;
  }

  public void setDataObject(ENOVIDataObject object)
  {
  }

  public String getName()
  {
    return "Profile";
  }

  public void setName(String name)
  {
  }

  public void setMessageCatalog(String catalog)
  {
  }

  public String getTitle()
  {
    return this._session.getMessageCatalog().get("SDMCompanyDetails", "Tabs.Profile");
  }

  public boolean isTabDisplayed()
  {
    _trace.traceText("Specifications : IsTabDisplayed : true");

    return true;
  }
  /**
   * Has no effect.
   */
  public void setTabIndex(String startTabName)
  {
  }
  public void renderTab(CATFrame frame)
  {
    CATFrame attrFrame = null;
    try
    {
	    _trace.traceText("Specifications : RenderTab");
	    this.mainFrame=frame;
		
	      attrFrame = new CATFrame(frame, "GeneralAttrs2");
	      frame.setConstraints(attrFrame, new GC(0, 1, 1, 1, 4, 1));
	      // Uses the XML the properties model already holds. A null document throws here and is
	      // caught at the end as a traced exception.
	      Document rsltsDoc = this._model.getResultXml();
	      String objIds=this._model.getObjectId(); 
			  	_trace.traceText("Inside the company results");
				_trace.traceText("The object Ids: "+objIds);
				_trace.traceText("The isession state: "+_session.getProperty("STATE"));
				
				  // Filled by getCompanyProfileAttributeDefinitions as a side effect, keyed by
				  // attribute internal name.
				  Hashtable attributes = new Hashtable();
				  PPRAttributesDefinitionIF atdfs = SDMCompanyDetailsService.getCompanyProfileAttributeDefinitions(attributes,
				          rsltsDoc.getDocumentElement());
				  this._model.setValues(attributes);
      			_trace.traceText("Specifications : Specification Attributes : " + atdfs);
          
			  CATFrame  attrFrame1 = null;
			  CATFrame  attrFrame2 = null;
			 attrFrame1 = new CATFrame(attrFrame, "PropertyAttrs");
			 attrFrame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 1, 0));
			 attrFrame2 = new CATFrame(attrFrame, "ValueAttrs");
			 attrFrame.setConstraints(attrFrame2, new GC(1, 0, 1, 1, 1, 0));
				
		      _trace.traceText("The elements of HashMap are");
		      java.util.Set set = attributes.entrySet();
			      java.util.Iterator i = set.iterator();
		      // The loop runs over the definitions, not the hashtable, so an attribute with no
		      // value still gets a row, showing an empty string.
		      int Count=atdfs.getAttributesCount();
		      int x=0;
		      int y=0;
		      // Even attributes go to the left column frame, odd ones to the right
		      for(int t=0;t< Count;t++)
			  {
			    	  _trace.traceText("attributes ::"+ atdfs.getAttributeName(t).getNLSName(_session));
			    	  String lName = "";
			    	  String strAName = atdfs.getAttributeName(t).getNLSName(_session);
					  lName = strAName + ":";
			    	  _trace.traceText("attributes internal name::"+ atdfs.getAttributeName(t).getInternalName());
			    	 String secondColumnValue ="";
			         String getInternalName=atdfs.getAttributeName(t).getInternalName();
			        String value=(String)attributes.get(getInternalName);
			        _trace.traceText("value"+ value);
			        if(value !=null)
			        {
			         secondColumnValue=value;
			        }
			        String labelTxtProp ="";
			    	labelTxtProp=secondColumnValue;
			    	_trace.traceText("lblPropValue"+ labelTxtProp);
			    	// Appending t makes each widget name unique within its frame.
			    	String strL="labeltxt"+t;   
		    		String strLP="labelTxtProp"+t;
			    	 _trace.traceText("labeltxt"+strL);
			    	
			    	// Even t goes left at row t - t/2, so t=0, 2, 4 map to rows 0, 1, 2. Odd t
			    	// goes right at row t - (t/2 + 1), so t=1, 3, 5 also map to rows 0, 1, 2, and
			    	// each pair shares a row.
			    	if(t%2==0)
			    	{
			    	  x=0;
			    	   y=(t-(t/2));
			    	   CATLabel labeltxt=null;
			    	  labeltxt = new CATLabel(attrFrame1, strL,3);
			    	  _trace.traceText("x="+x+"y="+y);
			          attrFrame1.setConstraints(labeltxt, new GC(x, y, 1, 1, 1, 0));
			          labeltxt.setTitle(lName);	  	          
			          
			          if (atdfs.getAttributeType(t)== SDMCompanyDetailsService.CESAttributeUrlType){
			        	  // An empty URL value creates no link, so only the name label appears in
			        	  // that row.
			        	  if(labelTxtProp.length()!=0){
			        	  CATWebLink wb=null;
			        	    wb=new CATWebLink (attrFrame1, strLP);
			    	    	x=1;
					    	y=(t-(t/2));
					    	_trace.traceText("x="+x+"y="+y);
					    	attrFrame1.setConstraints(wb, new GC(x, y, 1, 1, 1, 0));
					    	wb.setTitle(labelTxtProp);					    	
					    	_trace.traceText("lblPropValue.length()"+labelTxtProp.length());
				    	    if(labelTxtProp.startsWith("http://"))
				    	    {
				    	    	wb.setURL(labelTxtProp);
		              		}
		      		  	    else if(labelTxtProp.indexOf("://")!=-1)
		      		  	    {
		      		  	    	wb.setURL(labelTxtProp);
		      		  	    }
				    	    else
				    	    {
		      			      wb.setURL("http://"+labelTxtProp);
				    	    }
		      			wb.setTarget("dummy");
			        	  }
			          }
		              else
		              {
			        	  CATLabel lblPropValue =null;
			        	  lblPropValue = new CATLabel(attrFrame1, strLP);
			    	    	x=1;
						    y=(t-(t/2));
						    _trace.traceText("x="+x+"y="+y);
						    attrFrame1.setConstraints(lblPropValue, new GC(x, y, 1, 1, 1, 0));
						    lblPropValue.setTitle(labelTxtProp);	
			          }
					  
			    	}
			    	else
			    	{
			    		// In this branch x only feeds the trace text. The constraints below place
			    		// widgets at columns 0 and 1 of attrFrame2.
			    		x=4;
					     y=(t-((t/2) +1));
					     _trace.traceText("x="+x+"y="+y);
						 CATLabel labeltxt=null;  
						 labeltxt = new CATLabel(attrFrame2, strL,3);
				          attrFrame2.setConstraints(labeltxt, new GC(0, y, 1, 1, 1, 0));  
				          labeltxt.setTitle(lName);
				          
				          
				          if (atdfs.getAttributeType(t)== SDMCompanyDetailsService.CESAttributeUrlType)
				          {			        		   
				        	 if(labelTxtProp.length()!=0)
				        	 {	  
		        	  	      	CATWebLink wb=new CATWebLink (attrFrame2, strLP);
		        	  	      	// Only traced, like x=4 above. The link is placed at column 1 of
		        	  	      	// attrFrame2.
		        	  	      	x=5;
		        	  	      	y=(t-((t/2) +1));
		        	  	 	    _trace.traceText("x="+x+"y="+y);
		        	  	         attrFrame2.setConstraints(wb, new GC(1, y, 1, 1, 1, 0));
		        	  	    	 wb.setTitle(labelTxtProp);
		        	  	    	if(labelTxtProp.startsWith("http://"))
		        	  	    	{
		        	  	    		wb.setURL(labelTxtProp);
		        	  			}
		        	  	    	else if(labelTxtProp.indexOf("://")!=-1)
		        	  		    {
		        	  		    	wb.setURL(labelTxtProp);
		        	  		    }
		        	  	    	else
		        	  	    	{
		        	  	    	 wb.setURL("http://"+labelTxtProp);
		        	  	    	}
		        	  	    	wb.setTarget("dummy");
				        	 }
				          }
				          else
				          {
				        	   CATLabel lblPropValue = new CATLabel(attrFrame2, strLP);
				        	   x=5;
				        	   y=(t-((t/2) +1));
				        	   _trace.traceText("x="+x+"y="+y);
				               attrFrame2.setConstraints(lblPropValue, new GC(1, y, 1, 1, 1, 0));
							   lblPropValue.setTitle(labelTxtProp);	
				          }
			    	      }
				      }
			          
				      // The ButtonFrame is added only when the session still has
				      // FROM_PRICE_RESULTS. OnReturn removes that property.
				      if (_session.getProperty("FROM_PRICE_RESULTS")!= null)
						{
							// Reuses attrFrame. The new frame sits at row 3 of the outer frame,
							// below the attribute frame at row 1.
							attrFrame = new CATFrame(frame, "ButtonFrame");
							frame.setConstraints(attrFrame, new GC(0, 3, 1, 1, 1, 0));
						}
    	}
    catch(Exception e)
		{
			_trace.traceException("Specifications : The Error in renderTab :", e);
		}
  }
  /**
   * Removes FROM_PRICE_RESULTS before unstacking, so a later renderTab no longer adds the
   * ButtonFrame.
   */
  public void OnReturn(CATDialog dialog, CATNotification notification, Object object)

  {

          _trace.traceText("SDMPricingRowResult : Enter OnReturn");

          dialog.getSession().removeProperty("FROM_PRICE_RESULTS");

          // Depends on mainFrame, which is null if renderTab never ran on this instance.
          CATDocumentManager.getDocumentManager(mainFrame).unstack();

  }
  

 /**
  * A static monitor shared by every instance. It writes to the "SDMLog" channel.
  */
 public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
}
