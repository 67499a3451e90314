/* Stand-in for the CES Java API type ICESCategory, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public interface ICESCategory {
    default void setDBName(String a0) {}
}
