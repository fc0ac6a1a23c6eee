package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in backend's endpoints for banners, recommendations, the trial-lesson advert, contracts.
 * discover.json holds "banners" and "recommends" (each for an audience: all, member or visitor), the advert
 * "appAd" (its trial lesson names a payment "trialProducts" entry) and "contracts" (per member; confirmStatus 0
 * until the member agrees, 2920, or refuses, 2921). Its "discoverMembers" join the account area's "members".
 */
final class DiscoverEndpoints {

    private static final int CONFIRM_AGREE = 2920;
    private static final int CONFIRM_REFUSE = 2921;

    private DiscoverEndpoints() {
    }

    static void register(StubServer server) {
        server.array("members").addAll(server.state.remove("discoverMembers").getAsJsonArray());
        server.endpoints.put("stu_v1/explore/get-app-banner", request -> banners(server, request));
        server.endpoints.put("stu_v1/explore/get-explore-info", request -> recommends(server, request));
        server.endpoints.put("stu_v1/explore/get-app-ad", request -> advert(server, request));
        server.endpoints.put("v1/account/contract/get-unconfirmed-contract", request -> unconfirmed(server, request));
        server.endpoints.put("v1/account/contract/confirm-contract", request -> confirm(server, request));
    }

    /** The signed-in member, or null for a visitor (no token); an unknown token is refused as AccountEndpoints does. */
    private static JsonObject memberOrVisitor(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String token = request.field("token") != null && !request.field("token").isEmpty() ? request.field("token")
                : request.token;
        return token == null || token.isEmpty() ? null : AccountEndpoints.member(server, request);
    }

    /** The entries of the named list meant for a member or for a visitor. */
    private static JsonArray forAudience(StubServer server, String list, JsonObject member) {
        JsonArray shown = new JsonArray();
        for (JsonElement element : server.array(list)) {
            String audience = element.getAsJsonObject().get("audience").getAsString();
            if ("all".equals(audience) || audience.equals(member == null ? "visitor" : "member")) {
                shown.add(element);
            }
        }
        return shown;
    }

    private static Object banners(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject data = new JsonObject();
        data.add("banner", forAudience(server, "banners", memberOrVisitor(server, request)));
        return data;
    }

    private static Object recommends(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject data = new JsonObject();
        data.add("recommend", forAudience(server, "recommends", memberOrVisitor(server, request)));
        return data;
    }

    /** The course-system page and the trial lesson at its product's prices (the token, if any, must be valid). */
    private static Object advert(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        memberOrVisitor(server, request);
        JsonObject appAd = server.state.getAsJsonObject("appAd");
        JsonObject advertised = appAd.getAsJsonObject("trialLesson");
        JsonObject trialLesson = new JsonObject();
        trialLesson.add("title", advertised.get("title"));
        trialLesson.add("entrance", advertised.get("entrance"));
        for (JsonElement element : server.array("trialProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("id").equals(advertised.get("productId"))) {
                JsonObject sold = new JsonObject();
                sold.add("id", product.get("id"));
                sold.add("originalPrice", product.get("originalPrice"));
                sold.add("actualPrice", product.get("actualPrice"));
                trialLesson.add("product", sold);
            }
        }
        JsonObject ad = new JsonObject();
        ad.add("courseSystem", appAd.get("courseSystem"));
        ad.add("trialLesson", trialLesson);
        JsonObject data = new JsonObject();
        data.add("ad", ad);
        return data;
    }

    /** The member the request names (memberId), who must be the one its token signs in, if it carries one. */
    private static String memberId(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = request.required("memberId");
        JsonObject member = memberOrVisitor(server, request);
        if (member != null && !member.get("id").getAsString().equals(memberId)) {
            throw new StubServer.ApiError(400, "会员不符");
        }
        return memberId;
    }

    private static Object unconfirmed(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = memberId(server, request);
        JsonArray list = new JsonArray();
        for (JsonElement element : server.array("contracts")) {
            JsonObject contract = element.getAsJsonObject();
            if (contract.get("memberId").getAsString().equals(memberId) && contract.get("confirmStatus").getAsInt() == 0) {
                JsonObject shown = contract.deepCopy();
                shown.remove("confirmStatus");
                shown.remove("remark");
                list.add(shown);
            }
        }
        return list;
    }

    /** Agrees to or refuses (with the reasons in remark) one of the member's unconfirmed contracts. */
    private static Object confirm(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = memberId(server, request);
        String contractId = request.required("contractId");
        int status = Integer.parseInt(request.required("confirmStatus"));
        String remark = request.field("remark") == null ? "" : request.field("remark");
        if (status != CONFIRM_AGREE && (status != CONFIRM_REFUSE || remark.isEmpty())) {
            throw new StubServer.ApiError(400, status == CONFIRM_REFUSE ? "请填写拒绝原因" : "确认状态有误");
        }
        for (JsonElement element : server.array("contracts")) {
            JsonObject contract = element.getAsJsonObject();
            if (contract.get("contractId").getAsString().equals(contractId)
                    && contract.get("memberId").getAsString().equals(memberId)) {
                if (contract.get("confirmStatus").getAsInt() != 0) {
                    throw new StubServer.ApiError(400, "该合同已处理");
                }
                contract.addProperty("confirmStatus", status);
                contract.addProperty("remark", remark);
                return status == CONFIRM_AGREE ? "合同已确认" : "已提交您的意见，我们会尽快联系您";
            }
        }
        throw new StubServer.ApiError(404, "合同不存在");
    }
}
