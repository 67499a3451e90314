/* Stand-in for the CES Java API type ICESItem, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESItem {
    default String getCESItemObjectID() { return null; }
}
