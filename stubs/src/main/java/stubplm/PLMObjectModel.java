// Stands in for the PLM host adapter (ENOVIA): the result model whose object model the host's properties page shows for a PLM object.
package stubplm;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;

/** Registered as ENOVIA.QueryResultModel; getObject gives the model of one part, document or user of plm-data.xml. */
public class PLMObjectModel implements PPRQueryResultModelIF, PPRObjectModelIF {
    private PortalUID uid;
    private PLMData.Obj object;

    public PLMObjectModel() {
    }

    /** The model of the PLM object the PortalUID names, or null when the PLM back end has no such object. */
    @Override
    public PPRObjectModelIF getObject(CATSession session, String portalUID) {
        PLMObjectModel m = new PLMObjectModel();
        m.uid = PortalUID.getPortalUID(portalUID);
        m.object = PLMData.get().byUid(m.uid);
        return m.object == null ? null : m;
    }

    /** Every attribute of the object's kind, whatever the mask. */
    @Override
    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String mask) {
        return new PLMQueryAdapter(PLMData.get(), object.kind().name()).getAttributes(object.kind().type(), null);
    }

    @Override
    public Object getObjectAttributeValue(String attribute) { return object.get(attribute); }

    @Override
    public PortalUID getPortalUID() { return uid; }

    @Override
    public boolean isObjectValid() { return true; }
}
