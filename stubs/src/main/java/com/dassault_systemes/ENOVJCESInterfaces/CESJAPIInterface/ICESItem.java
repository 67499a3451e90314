/* Stand-in for the host type com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem: only the members the adapter calls. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESItem {
    default String getCESItemObjectID() { return null; }
}
