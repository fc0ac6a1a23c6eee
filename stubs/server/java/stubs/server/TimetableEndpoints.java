package stubs.server;

/** The stand-in backend's endpoints for class orders and agent schedules (issue 6). */
final class TimetableEndpoints {

    private TimetableEndpoints() {
    }

    static void register(StubServer server) {
    }
}
