package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in backend's endpoints for class assignments and their page. The assignments are
 * "classAssignments" of homework.json, each with the answers of its class's members (memberId, status 1 not
 * viewed, 2 viewed, 3 submitted, 4 corrected, and the avatar shown among those who finished). The app asks for
 * the list; the homework page (data/static/homework.html) asks for one assignment and submits the answer.
 * The members of this area ("homeworkMembers": 701, password homework701) join the account area's "members".
 */
final class HomeworkEndpoints {

    private static final int DEFAULT_PAGE_SIZE = 20;

    private HomeworkEndpoints() {
    }

    static void register(StubServer server) {
        server.array("members").addAll(server.array("homeworkMembers"));
        server.endpoints.put("stu_v1/class-assignment/get-list", request -> list(server, request));
        server.endpoints.put("stu_v1/class-assignment/get-detail", request -> detail(server, request));
        server.endpoints.put("stu_v1/class-assignment/submit", request -> submit(server, request));
    }

    /** One page (p from 1, pageSize) of the member's assignments, newest first. */
    private static Object list(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String memberId = memberId(server, request);
        int page = number(request.field("p"), 1);
        int size = number(request.field("pageSize"), DEFAULT_PAGE_SIZE);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : server.array("classAssignments")) {
            if (answerOf(element.getAsJsonObject(), memberId) != null) {
                mine.add(element.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject a) -> a.get("createdTime").getAsLong())
                .thenComparingInt(a -> a.get("id").getAsInt()).reversed());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            JsonObject assignment = mine.get(i);
            JsonObject item = new JsonObject();
            item.add("id", assignment.get("id"));
            item.add("title", assignment.get("title"));
            item.add("createdTime", assignment.get("createdTime"));
            item.add("answerStatus", answerOf(assignment, memberId).get("status"));
            item.add("completionSituations", completion(assignment));
            items.add(item);
        }
        JsonObject pages = new JsonObject();
        pages.addProperty("total", mine.size());
        pages.addProperty("page", page);
        pages.addProperty("limit", size);
        JsonObject data = new JsonObject();
        data.add("stuClassAssignment", items);
        data.add("pages", pages);
        return data;
    }

    /** The assignment with the member's answer; opening one not yet viewed marks it viewed. */
    private static Object detail(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject assignment = assignment(server, request.required("id"));
        JsonObject answer = answerOf(assignment, memberId(server, request));
        if (answer == null) {
            throw new StubServer.ApiError(404, "没有这份作业");
        }
        if (answer.get("status").getAsInt() == 1) {
            answer.addProperty("status", 2);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "title", "content", "picture", "createdTime"}) {
            data.add(key, assignment.get(key));
        }
        data.add("answerStatus", answer.get("status"));
        data.add("answer", answer.get("content"));
        data.add("attachments", answer.has("attachments") ? answer.get("attachments") : new JsonArray());
        data.add("completionSituations", completion(assignment));
        return data;
    }

    /** Hands in the member's answer: its text and the attachments (JSON list of {type, url, duration}). */
    private static Object submit(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject assignment = assignment(server, request.required("id"));
        JsonObject answer = answerOf(assignment, memberId(server, request));
        if (answer == null) {
            throw new StubServer.ApiError(404, "没有这份作业");
        }
        if (answer.get("status").getAsInt() > 2) {
            throw new StubServer.ApiError(400, "作业已提交");
        }
        JsonElement attachments = JsonParser.parseString(
                request.field("attachments") == null ? "[]" : request.field("attachments"));
        if (!attachments.isJsonArray()) {
            throw new StubServer.ApiError(400, "attachments is not a list");
        }
        answer.addProperty("status", 3);
        answer.addProperty("content", request.field("content") == null ? "" : request.field("content"));
        answer.add("attachments", attachments);
        JsonObject data = new JsonObject();
        data.add("answerStatus", answer.get("status"));
        return data;
    }

    /** Who finished (submitted or corrected) and who did not, by their avatars. */
    private static JsonObject completion(JsonObject assignment) {
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        for (JsonElement element : assignment.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject student = new JsonObject();
            student.add("avatar", answer.get("avatar"));
            (answer.get("status").getAsInt() >= 3 ? finished : unfinished).add(student);
        }
        JsonObject completion = new JsonObject();
        completion.add("finishStudents", finished);
        completion.add("unFinishStudents", unfinished);
        return completion;
    }

    private static JsonObject assignment(StubServer server, String id) throws StubServer.ApiError {
        for (JsonElement element : server.array("classAssignments")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "没有这份作业");
    }

    private static JsonObject answerOf(JsonObject assignment, String memberId) {
        for (JsonElement element : assignment.getAsJsonArray("answers")) {
            if (element.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the member whose token the request carries (AccountEndpoints). */
    private static String memberId(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        return AccountEndpoints.member(server, request).get("id").getAsString();
    }

    private static int number(String value, int fallback) throws StubServer.ApiError {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            int number = Integer.parseInt(value);
            if (number < 1) {
                throw new StubServer.ApiError(400, "bad page: " + value);
            }
            return number;
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "bad page: " + value);
        }
    }
}
