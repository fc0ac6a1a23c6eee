package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in backend's endpoints, each computed from the in-memory state and the request. */
final class Backend {

    /** The data files (stubs/server/data/<area>.json) whose top-level entries make the state. */
    static final String[] AREAS = {"backend", "account", "discover", "timetable", "homework", "personal", "payment",
            "liveroom", "classroom"};

    private Backend() {
    }

    static void register(StubServer server) {
        server.endpoints.put("setting/config", request -> config(server, request));
        AccountEndpoints.register(server);
        DiscoverEndpoints.register(server);
        TimetableEndpoints.register(server);
        HomeworkEndpoints.register(server);
        PersonalEndpoints.register(server);
        PaymentEndpoints.register(server);
        LiveRoomEndpoints.register(server);
        ClassroomEndpoints.register(server);
    }

    /** App configuration: links, identities, grades and the newest version of the asking client. */
    private static Object config(StubServer server, StubServer.Request request) {
        String client = request.field("clientName");
        JsonObject data = new JsonObject();
        data.add("appConfig", server.state.get("appConfig"));
        for (JsonElement version : server.array("versions")) {
            JsonObject v = version.getAsJsonObject();
            if (client == null || client.equals(v.get("clientName").getAsString())) {
                data.add("version", v);
                break;
            }
        }
        return data;
    }
}
