// Stands in for the PLM back end: the query adapter (documents, users, NCI parts) over one kind of PLM object.
package stubplm;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

class PLMQueryAdapter implements CESPLMQueryAdapterIF {

    protected final PLMData data;
    protected final PLMData.Kind kind;

    PLMQueryAdapter(PLMData data, String kindName) {
        this.data = data;
        this.kind = data.kinds.get(kindName);
    }

    /** The form shows only searchable attributes (context xPLM_IS_RESULTS=false); results and lists show all. */
    @Override
    public PPRAttributesDefinitionIF getAttributes(String type, HashMap context) {
        PLMData.Kind k = data.kindFor(type, kind);
        boolean form = context != null && "false".equals(context.get("xPLM_IS_RESULTS"));
        return new Definitions(k, k.attrs().stream().filter(a -> !form || a.search()).toList());
    }

    /** The value of an attribute (any case) of the object the PortalUID names, or null. */
    @Override
    public Object getObjectAttributeValue(PortalUID uid, String attribute, HashMap context) {
        PLMData.Obj o = data.byUid(uid);
        return o == null ? null : o.get(attribute);
    }

    /** Criteria: attribute name -> value with '*' wildcards; op "OR" needs one match, anything else all. */
    @Override
    public PortalUID[] getQueryResults(String type, boolean caseSensitive, String op, HashMap criteria, HashMap context) {
        return data.query(data.kindFor(type, kind), criteria, caseSensitive, "OR".equalsIgnoreCase(op)).stream()
                .map(data::uid).filter(Objects::nonNull).toArray(PortalUID[]::new);
    }

    @Override
    public boolean supportsCaseSensitiveQuery(Object a, Object b) {
        return true;
    }

    /** Attribute definitions of a kind; a choice attribute (type 3) offers the values found in the data. */
    private class Definitions implements PPRAttributesDefinitionIF {
        private final PLMData.Kind k;
        private final List<PLMData.Attr> attrs;

        Definitions(PLMData.Kind k, List<PLMData.Attr> attrs) {
            this.k = k;
            this.attrs = attrs;
        }

        @Override public int getAttributesCount() { return attrs.size(); }
        @Override public String getAttributeInternalName(int i) { return attrs.get(i).name(); }
        @Override public PPRNLSString getAttributeName(int i) { return new PPRNLSString(attrs.get(i).name(), attrs.get(i).label()); }
        @Override public int getAttributeType(int i) { return attrs.get(i).type(); }

        @Override
        public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i) {
            TreeSet<String> values = new TreeSet<>();
            if (attrs.get(i).type() == 3)
                for (PLMData.Obj o : data.objects)
                    if (o.kind() == k && o.get(attrs.get(i).name()) != null) values.add(o.get(attrs.get(i).name()));
            String[] names = values.toArray(new String[0]);
            return new PPRNLSStringArrayIF() {
                @Override public int getNameCount() { return names.length; }
                @Override public String getInternalName(int j) { return names[j]; }
                @Override public String getNLSName(CATSession s, int j) { return names[j]; }
            };
        }
    }
}
