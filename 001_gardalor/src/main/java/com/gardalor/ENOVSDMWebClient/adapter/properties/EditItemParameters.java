/*
 * Holds the page, component, event, state and class settings for an edit request, with no logic
 * beyond getters and setters. The no-argument constructor sets the underscored strings to empty,
 * the nine-argument one fills nearly all fields, and the five-argument one sets only the invoked
 * component, current page, event, state and page name.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

public class EditItemParameters
{
    String		_clsName;
    String		_invokerPage;
    String		_invokerComponent;
    String 	invokedComponent;
    String		_orgType;
    String		_event;
     
    String pageName;
    String currentPage;
    String stateStr = "";
    /**
     * Separate from _orgType: setOrgType and getOrgType use only this field, while _orgType is set
     * only by constructors and has no getter.
     */
    String orgType = null;
    /**
     * Defaults to three null entries; the nine-argument constructor stores the caller's array
     * itself, so later changes through either reference are shared.
     */
    String [] classInfo = new String[3];
    String   targetPage = "";
    
    public EditItemParameters()
    {
        _clsName		     = "";
        _invokerPage		 = "";
        _invokerComponent    = "";        
        _orgType			 = "";
        _event				 = "";
    }
    
    public EditItemParameters( String clsName, String invokerPage, 
    													 String invokerComponent,
    													 String orgType,
    													 String event, String pName, 
    													 String state,
    													 String [] clsInfo,String targetPg)
    {
        _clsName			 = clsName;
        _invokerPage		 = invokerPage;
        _invokerComponent    = invokerComponent;
        _orgType			 = orgType;
        _event				 = event;
        pageName = pName;
        stateStr = state;
        classInfo = clsInfo;
        targetPage = targetPg;
    }
    
    /**
     * Leaves _clsName, _invokerPage, _invokerComponent and _orgType null, unlike the no-argument
     * constructor, which sets them to empty strings.
     */
    public EditItemParameters( String invokedComponent,String currentPage, 
                               String event, String state, String pName)
    {
      this.invokedComponent = invokedComponent;
      this.currentPage = currentPage;
      _event				 = event;
      
      pageName = pName;
      stateStr = state;
    }

    
    public void setOrgType(String orgTypeStr)
    {
    	orgType = orgTypeStr;
    }

    public String getOrgType(){
      return orgType;
    }
    
    public String getCurrentPage()
    {
    	return currentPage;
    }
    
    public String getInvokedComponent()
    {
    	return invokedComponent;
    }
    public String getTargetPage()
    {
    	return targetPage;
    }
    public String [] getClassInfo()
    {
    	return classInfo;
    }
    
    public String getState()
    {
    	return stateStr;
    }
    
    public void setClsName(String clsName)
    {
        _clsName = clsName;
    }

    public String getClsName()
    {
        return _clsName;
    }

    public void setInvokerPage(String invokerPage)
    {
        _invokerPage = invokerPage;
    }

    public String getInvokerPage()
    {
        return _invokerPage;
    }

    public void setInvokerComponent(String invokerComp)
    {
        _invokerComponent = invokerComp;
    }

    public String getInvokerComponent()
    {
        return _invokerComponent;
    }

    public void setEvent(String event) 
    {
        _event = event;
    }

    public String getEvent()
    {
        return _event;
    }
    
    public String getPageName()
    {
        return pageName;
    }
}
