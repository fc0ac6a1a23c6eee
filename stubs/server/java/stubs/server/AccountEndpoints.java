package stubs.server;

/** The stand-in backend's endpoints for sign-in, register, captcha, passwords, member data, invitation code, upload (issue 4). */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
    }
}
