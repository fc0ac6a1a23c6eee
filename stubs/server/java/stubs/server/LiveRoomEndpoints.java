package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in backend's endpoints for room info for live classes, from data/liveroom.json:
 * "liveRoomMembers" (members who sign in like account.json's, joined to its "members") and "liveRooms"
 * (each member's class rooms by room id: host, port, enter code and the member's role in the room).
 */
final class LiveRoomEndpoints {

    private LiveRoomEndpoints() {
    }

    static void register(StubServer server) {
        server.array("members").addAll(server.array("liveRoomMembers"));
        server.endpoints.put("stu_v1/order/get-room-info", request -> roomInfo(server, request));
    }

    /** The live-class room of the asking member's order: host, port, room id, enter code and role. */
    private static JsonObject roomInfo(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = AccountEndpoints.member(server, request).get("id").getAsString();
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
}
