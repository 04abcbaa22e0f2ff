/* Part of the back-end stand-in (see StubServer): the endpoints of the app's wh part; data under data/wh. */
package stubserver;

final class WhRoutes {
    private WhRoutes() {
    }

    static void register(StubServer s) {
    }
}
