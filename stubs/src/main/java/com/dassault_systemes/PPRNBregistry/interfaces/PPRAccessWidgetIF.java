/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF: the search widget as the host's search page drives it. */
package com.dassault_systemes.PPRNBregistry.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;

public interface PPRAccessWidgetIF {
    void setAdapter(String adapter);
    void setEnvironment(String environment);
    void setType(String type);
    void setCriteria(PPRCriteria criteria);
    PPRCriteria getCriteria();
    void activate();
}
