package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in backend's endpoints for room info for live classes (issue 10). */
final class LiveRoomEndpoints {

    private LiveRoomEndpoints() {
    }

    static void register(StubServer server) {
        server.endpoints.put("stu_v1/order/get-room-info", request -> roomInfo(server, request));
    }

    /** The live-class room of the asking member's order: host, port, room id, enter code and role. */
    private static JsonObject roomInfo(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = member(server, request).get("id").getAsString();
        String roomId = request.required("roomId");
        JsonElement rooms = server.state.getAsJsonObject("liveRooms").get(memberId);
        if (rooms != null) {
            for (JsonElement element : rooms.getAsJsonArray()) {
                JsonObject room = element.getAsJsonObject();
                if (roomId.equals(room.get("roomId").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.add("live", room);
                    return data;
                }
            }
        }
        throw new StubServer.ApiError(404, "直播间不存在");
    }

    /** The member whose token the request carries (form field, else header). */
    private static JsonObject member(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String token = request.field("token") != null ? request.field("token") : request.token;
        if (token != null && !token.isEmpty()) {
            for (JsonElement member : server.array("members")) {
                if (token.equals(member.getAsJsonObject().get("token").getAsString())) {
                    return member.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError(40002, "登录已失效，请重新登录");
    }
}
