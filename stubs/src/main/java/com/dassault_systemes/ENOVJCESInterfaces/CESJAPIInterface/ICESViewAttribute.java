/* Stand-in for the host type com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESViewAttribute: only the members the adapter calls. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESViewAttribute {

}
