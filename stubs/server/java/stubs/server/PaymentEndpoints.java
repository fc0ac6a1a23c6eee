package stubs.server;

/** The stand-in backend's endpoints for packages, orders and payments on the pay hosts (issue 9). */
final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(StubServer server) {
    }
}
