/* Part of the back-end stand-in (see StubServer): the endpoints of the app's live part; data under data/live. */
package stubserver;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer s) {
    }
}
