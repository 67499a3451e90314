/*
 * A mutable holder for five request strings: class name, invoker page, invoker component,
 * organisation type and event. The no-argument constructor sets all five to empty strings; the
 * other constructor takes them in that order. Each has a plain getter and setter.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

public class CompanyParameters
{

    public CompanyParameters(){

        _clsName = "";
        _invokerPage = "";
        _invokerComponent = "";
        _orgType = "";
        _event = "";
        
    }

    /**
     * The arguments are taken in the field order; passing two of them in swapped order would still
     * compile, since all are strings.
     */
    public CompanyParameters(String iClsName,String iInvokerPage,String iInvokerComponent, String iOrgType,String iEvent){

        _clsName = iClsName;
        _invokerPage = iInvokerPage;
        _invokerComponent = iInvokerComponent;
        _orgType = iOrgType;
        _event = iEvent;

    }

    public void setClsName(String clsName){
        _clsName = clsName;
    }

    public String getClsName(){
        return _clsName;
    }

    public void setInvokerPage(String invokerPage){
        _invokerPage = invokerPage;
    }

    public String getInvokerPage(){
        return _invokerPage;
    }

    public void setInvokerComponent(String invokerComponent){
        _invokerComponent = invokerComponent;
    }

    public String getInvokerComponent(){
        return _invokerComponent;
    }

    public void setOrgType(String orgType){
        _orgType = orgType;
    }

    public String getOrgType(){
        return _orgType;
    }

    public void setEvent(String iEvent){
        _event = iEvent;
    }

    public String getEvent(){
        return _event;
    }

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    String _clsName;
    String _invokerPage;
    String _invokerComponent;
    String _orgType;
    String _event;
}
