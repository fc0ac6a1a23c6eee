package stubs.server;

/** The stand-in backend's endpoints for account summary, wallet statements, coupons (issue 8). */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(StubServer server) {
    }
}
