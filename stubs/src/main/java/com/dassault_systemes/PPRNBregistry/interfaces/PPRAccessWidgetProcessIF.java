/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF: the actions a search widget publishes to the host's search page. */
package com.dassault_systemes.PPRNBregistry.interfaces;

import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;

public interface PPRAccessWidgetProcessIF {
    ActionDescription[] getAccessSupportedActions();
}
