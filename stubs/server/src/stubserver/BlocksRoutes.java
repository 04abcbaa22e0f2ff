/* Part of the back-end stand-in (see StubServer): the endpoints of the app's blocks part; data under data/blocks. */
package stubserver;

final class BlocksRoutes {
    private BlocksRoutes() {
    }

    static void register(StubServer s) {
    }
}
