package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in backend's endpoints for account summary, wallet statements, password change and coupons.
 * Per-member data is in "personalAccounts" (by member id) and "coupons" (with memberId) of personal.json; its
 * "personalMembers" join the account area's "members", whose records these endpoints use.
 */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(StubServer server) {
        server.array("members").addAll(server.array("personalMembers"));
        server.endpoints.put("stu_v1/user/account", request -> account(server, request));
        server.endpoints.put("stu_v1/user/account-statement", request -> accountStatement(server, request));
        server.endpoints.put("stu_v1/user/product-card-statement", request -> cardStatement(server, request));
        server.endpoints.put("stu_v1/user/change-pwd", request -> changePassword(server, request));
        server.endpoints.put("v1/mall/app-mall/valid-coupon-list", request -> coupons(server, request, true));
        server.endpoints.put("v1/mall/app-mall/coupon-list", request -> coupons(server, request, false));
    }

    /** The member's cards, hours, balance and statements. */
    private static JsonObject personal(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String id = AccountEndpoints.member(server, request).get("id").getAsString();
        JsonObject personal = server.state.getAsJsonObject("personalAccounts").getAsJsonObject(id);
        if (personal == null) {
            personal = new JsonObject();
            personal.addProperty("balance", "0.00");
            personal.addProperty("availableCourses", 0);
            personal.add("cards", new JsonArray());
            personal.add("accountStatements", new JsonArray());
            personal.add("productStatements", new JsonArray());
            server.state.getAsJsonObject("personalAccounts").add(id, personal);
        }
        return personal;
    }

    private static JsonObject summary(JsonObject personal) {
        JsonObject account = new JsonObject();
        account.add("balance", personal.get("balance"));
        account.add("cards", personal.get("cards"));
        account.add("availableCourses", personal.get("availableCourses"));
        return account;
    }

    private static Object account(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject data = new JsonObject();
        data.add("account", summary(personal(server, request)));
        return data;
    }

    private static Object accountStatement(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject personal = personal(server, request);
        JsonObject statement = new JsonObject();
        statement.add("data", page(personal.getAsJsonArray("accountStatements"), request));
        JsonObject data = new JsonObject();
        data.add("account", summary(personal));
        data.add("accountStatement", statement);
        return data;
    }

    private static Object cardStatement(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject data = new JsonObject();
        data.add("productStatement", page(personal(server, request).getAsJsonArray("productStatements"), request));
        return data;
    }

    /**
     * One page of rows (newest first): those after the row lastObjId when it is one of them, else page p
     * (counted from 1; 0 is the first page too).
     */
    private static JsonArray page(JsonArray rows, StubServer.Request request) throws StubServer.ApiError {
        int size = Integer.parseInt(request.required("pageSize"));
        int start = (Math.max(Integer.parseInt(request.required("p")), 1) - 1) * size;
        String lastObjId = request.field("lastObjId");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("id").getAsString().equals(lastObjId)) {
                start = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < rows.size() && i < start + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** Checks the old MD5 password against the member's, stores the new one and answers the member. */
    private static Object changePassword(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = AccountEndpoints.member(server, request);
        if (!request.required("oldPassword").equalsIgnoreCase(member.get("password").getAsString())) {
            throw new StubServer.ApiError(400, "原密码错误");
        }
        member.addProperty("password", request.required("newPassword"));
        JsonObject answer = member.deepCopy();
        answer.remove("password");
        JsonObject data = new JsonObject();
        data.add("member", answer);
        return data;
    }

    /** The member's coupons: all of them, or only those in force now. */
    private static Object coupons(StubServer server, StubServer.Request request, boolean validOnly) throws StubServer.ApiError {
        String memberId = request.required("memberId");
        long now = System.currentTimeMillis() / 1000;
        JsonArray coupons = new JsonArray();
        for (JsonElement element : server.array("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("memberId").getAsString().equals(memberId) && (!validOnly
                    || coupon.get("validTime").getAsLong() <= now && now < coupon.get("invalidTime").getAsLong())) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }
}
