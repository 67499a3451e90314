/* Stand-in for the host's search context: the object a search starts from. */
package com.dassault_systemes.PPRNBbase.query;

public class PPRCriteriaContext {
    private final Object root;

    public PPRCriteriaContext(Object root) { this.root = root; }
    public Object getRoot() { return root; }
}
