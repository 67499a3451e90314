/* Stand-in for the host type com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESCategory: only the members the adapter calls. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESCategory {
    default void setDBName(String a0) {}
}
