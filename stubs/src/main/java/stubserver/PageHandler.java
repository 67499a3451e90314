// Stand-in for the SDM back-end server: one page (or page/event) handler.
package stubserver;

/**
 * Computes the reply to one request from the request, the caller's session and the store.
 * Returns one XML document as a compact string (usually {@code Xml...toString()}); null means
 * the empty success document {@code <CESResponse/>}. It may throw: SDMServer turns any exception
 * into an alert reply.
 */
public interface PageHandler {
    String handle(Request r, ServerSession s, Store store);
}
