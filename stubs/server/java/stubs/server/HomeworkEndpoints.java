package stubs.server;

/** The stand-in backend's endpoints for class assignments and their page (issue 7). */
final class HomeworkEndpoints {

    private HomeworkEndpoints() {
    }

    static void register(StubServer server) {
    }
}
