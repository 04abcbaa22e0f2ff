/* Part of the back-end stand-in (see StubServer): the endpoints of the app's forecast part; data under data/forecast. */
package stubserver;

final class ForecastRoutes {
    private ForecastRoutes() {
    }

    static void register(StubServer s) {
    }
}
