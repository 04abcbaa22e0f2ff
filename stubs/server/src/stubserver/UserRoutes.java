/* Part of the back-end stand-in (see StubServer): the endpoints of the app's user part; data under data/user. */
package stubserver;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StubServer s) {
    }
}
