/* Part of the back-end stand-in (see StubServer): the endpoints of the app's core part; data under data/core. */
package stubserver;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StubServer s) {
    }
}
