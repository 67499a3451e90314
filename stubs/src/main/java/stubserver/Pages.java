// Stand-in for the SDM back-end server: the registration list of all page handlers.
package stubserver;

import java.util.Map;

/**
 * Registration scheme. The map key is either "page/event" or "page":
 * <ul>
 * <li>"page/event" serves requests with that page and event, where the event is EVENT if present,
 *     else the value of the first "&lt;Comp&gt;_EVENT" parameter (see {@link Request#event()}).</li>
 * <li>"page" alone is the fall-back for every other event of that page, including requests without
 *     any event (LogoutPage, ConfigPage, ...). Such a handler switches on {@code r.event()} itself.</li>
 * </ul>
 * SDMServer looks up "page/event" first, then "page"; nothing found gives {@code <CESResponse/>}.
 * Where the component event matters besides EVENT (ItemDetailsPage: EVENT=tabClicked +
 * SDMNotesComponent_EVENT=load), the handler reads {@code r.component()} / {@code r.componentEvent()}.
 * <p>
 * Each area class lives in its own file and has {@code static void register(Map<String, PageHandler> m)}
 * with lines like {@code m.put("SDMAdminPage/getDBLabels", SessionPages::dbLabels);}.
 * Add one line per area class below.
 */
final class Pages {
    private Pages() { }

    static void registerAll(Map<String, PageHandler> m) {
        SessionPages.register(m);
        ItemPages.register(m);
        CommandPages.register(m);
        CompanyPages.register(m);
        AdminPages.register(m);
        ItemEditPages.register(m);
        SearchPages.register(m);
    }
}
