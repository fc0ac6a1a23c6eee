package stubs.server;

/** The stand-in backend's endpoints for room info for live classes (issue 10). */
final class LiveRoomEndpoints {

    private LiveRoomEndpoints() {
    }

    static void register(StubServer server) {
    }
}
