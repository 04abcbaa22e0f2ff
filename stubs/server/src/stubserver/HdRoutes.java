/* Part of the back-end stand-in (see StubServer): the endpoints of the app's hd part; data under data/hd. */
package stubserver;

final class HdRoutes {
    private HdRoutes() {
    }

    static void register(StubServer s) {
    }
}
