package stubs.server;

/** The stand-in backend's endpoints for banners, recommendations, the trial-lesson advert, contracts (issue 5). */
final class DiscoverEndpoints {

    private DiscoverEndpoints() {
    }

    static void register(StubServer server) {
    }
}
