package stubs.server;

/** The stand-in backend's endpoints for the live-class service's web server for the classroom kit (issue 11). */
final class ClassroomEndpoints {

    private ClassroomEndpoints() {
    }

    static void register(StubServer server) {
    }
}
