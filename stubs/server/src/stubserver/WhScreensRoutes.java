/* Part of the back-end stand-in (see StubServer): the endpoints of the app's wh-screens part; data under data/whscreens. */
package stubserver;

final class WhScreensRoutes {
    private WhScreensRoutes() {
    }

    static void register(StubServer s) {
    }
}
