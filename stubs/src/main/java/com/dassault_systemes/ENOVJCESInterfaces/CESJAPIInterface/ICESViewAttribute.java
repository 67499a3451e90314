/* Stand-in for the CES Java API type ICESViewAttribute, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESViewAttribute {

}
