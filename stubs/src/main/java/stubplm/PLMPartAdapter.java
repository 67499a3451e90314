// Stands in for the PLM back end: the part adapter (server, current project, part/geometry/preview/document look-ups, edit right).
package stubplm;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.SessionToken;
import java.util.HashMap;

/** Also a query adapter over parts: AttachController casts the part adapter to CESPLMQueryAdapterIF for the PLM link search. */
class PLMPartAdapter extends PLMQueryAdapter implements CESPLMAdapterIF {

    PLMPartAdapter(PLMData data) {
        super(data, "part");
    }

    @Override
    public String getPLMServerName(HashMap context) {
        return System.getProperty("plm.server.host", "localhost");
    }

    @Override
    public int getPLMServerPort(HashMap context) {
        return Integer.getInteger("plm.server.port", 8080);
    }

    /** The PLM user signed in on the context's session (CATSESSION_OBJ): the one whose token the PLM logon registered. */
    private PLMData.Obj signedIn(HashMap context) {
        SessionToken token = WSRegisterManager.getRegisterManager((CATSession) context.get("CATSESSION_OBJ")).getSessionToken(data.adapter);
        return token == null ? null : data.byId(token.getId(), data.kinds.get("user").type());
    }

    /** The project of the signed-in PLM user, if it is a known project. */
    @Override
    public String getCurrentPLMProject(Object object, HashMap context) {
        PLMData.Obj user = signedIn(context);
        String project = user == null ? null : user.get("V_project");
        return data.projects.containsKey(project) ? project : null;
    }

    /** Whether the signed-in PLM user owns the project of the object (a PortalUID; null: the user's current project). */
    @Override
    public boolean getAuthorizationForEdit(Object object, HashMap context) {
        PLMData.Obj user = signedIn(context), o = object == null ? user : data.byUid((PortalUID) object);
        return user != null && o != null && user.id().equals(data.projects.get(o.get("V_project")));
    }

    /** The part whose key attributes (PLM attribute name -> value) are all matched. */
    @Override
    public PortalUID getPLMPartReference(HashMap criteria, HashMap context) {
        return data.uid(data.find(kind, criteria));
    }

    /** The 3D geometry document of the part the criteria name. */
    @Override
    public PortalUID getPartGeometry(HashMap criteria, HashMap context) {
        PLMData.Obj part = data.find(kind, criteria);
        return part == null ? null : data.uid(data.byId(part.get("V_geometry"), data.kinds.get("document").type()));
    }

    /**
     * The server path of the part's preview image, which callers append to HTTP.Server. The part is the
     * one the criteria name, else the owner of the context's PART_GEOMETRY document.
     */
    @Override
    public String getPreview(HashMap criteria, HashMap context) {
        PLMData.Obj part = data.find(kind, criteria);
        Object geometry = context == null ? null : context.get("PART_GEOMETRY");
        if (part == null && geometry instanceof PortalUID g && g.getID() != null)
            for (PLMData.Obj o : data.query(kind, null, false, false))
                if (g.getID().equals(o.get("V_geometry"))) part = o;
        String image = part == null ? null : part.get("preview");
        return image == null ? null : "/plm/preview/" + image;
    }

    /** The document whose attributes (PLM attribute name -> value, from the attachment row) are all matched. */
    @Override
    public PortalUID getDocumentAttachment(HashMap attributes, HashMap parameters) {
        return data.uid(data.find(data.kinds.get("document"), attributes));
    }
}
