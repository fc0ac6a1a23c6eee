package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in backend's endpoints for class orders and agent schedules, from the entries
 * of data/timetable.json: "timetableMembers" (members who sign in like account.json's, joined to its
 * "members"), "classOrders" (each member's orders; times given as offsets from now),
 * "schedules" (each member's schedule rounds with ship plans and a push message), "timeSummary"
 * (the rows of the schedule grid) and "finishedSchedules" (formed classes offered to members).
 */
final class TimetableEndpoints {

    private TimetableEndpoints() {
    }

    static void register(StubServer server) {
        server.array("members").addAll(list(server, "timetableMembers"));
        placeInTime(server);
        server.endpoints.put("stu_v1/order/get-course-interval", request -> courseInterval(server, request));
        server.endpoints.put("stu_v1/order/get-order-list", request -> orderList(server, request));
        server.endpoints.put("stu_v1/agent-schedule/get-latest-schedule", request -> latestSchedule(server, request));
        server.endpoints.put("stu_v1/agent-schedule/get-schedule-detail", request -> scheduleDetail(server, request));
        server.endpoints.put("stu_v1/agent-schedule/get-push-info", request -> pushInfo(server, request));
        server.endpoints.put("stu_v1/agent-schedule/second-confirm-schedule", request -> secondConfirm(server, request));
        server.endpoints.put("stu_v1/agent-schedule/get-time-summary", request -> timeSummary(server, request));
        server.endpoints.put("stu_v1/agent-schedule/join-ship-plan", request -> joinShipPlan(server, request));
        server.endpoints.put("stu_v1/agent-schedule/drop-ship-plan", request -> dropShipPlan(server, request));
        server.endpoints.put("stu_v1/agent-schedule/get-finish-schedule", request -> finishSchedules(server, request));
        server.endpoints.put("stu_v1/agent-schedule/join-schedule-class", request -> joinScheduleClass(server, request));
    }

    /**
     * Turns the data's offsets from now into times in seconds: an order's "offsetMinutes" (start
     * from now) or "offsetDays" plus "time" ("HH:mm", local), lasting "minutes"; a schedule's or
     * class's "deadlineOffsetMinutes".
     */
    private static void placeInTime(StubServer server) {
        long now = System.currentTimeMillis();
        for (JsonElement element : list(server, "classOrders")) {
            JsonObject order = element.getAsJsonObject();
            long start;
            if (order.has("offsetMinutes")) {
                start = now + order.get("offsetMinutes").getAsLong() * 60000L;
            } else {
                String[] time = order.get("time").getAsString().split(":");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                calendar.add(Calendar.DAY_OF_MONTH, order.get("offsetDays").getAsInt());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                start = calendar.getTimeInMillis();
            }
            start /= 1000;
            order.addProperty("starttime", String.valueOf(start));
            order.addProperty("endtime", String.valueOf(start + order.get("minutes").getAsLong() * 60));
        }
        for (String name : new String[]{"schedules", "finishedSchedules"}) {
            for (JsonElement element : list(server, name)) {
                JsonObject entry = element.getAsJsonObject();
                entry.addProperty("deadline", now / 1000 + entry.get("deadlineOffsetMinutes").getAsLong() * 60);
            }
        }
    }

    /** The first and last start time of the member's orders, "0" when there are none. */
    private static Object courseInterval(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        long first = 0;
        long last = 0;
        for (JsonObject order : ordersOf(server, member)) {
            long start = order.get("starttime").getAsLong();
            first = first == 0 ? start : Math.min(first, start);
            last = Math.max(last, start);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderStartTime", String.valueOf(first));
        data.addProperty("orderLastTime", String.valueOf(last));
        return data;
    }

    /** The member's orders starting from start_time to end_time (seconds, both included), in time order. */
    private static Object orderList(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        long from = seconds(request.field("start_time"), Long.MIN_VALUE);
        long to = seconds(request.field("end_time"), Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : ordersOf(server, member)) {
            long start = order.get("starttime").getAsLong();
            if (start >= from && start <= to) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("starttime").getAsLong(), b.get("starttime").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject order : found) {
            data.add(without(order, "member", "offsetMinutes", "offsetDays", "time", "minutes"));
        }
        return data;
    }

    /** The member's newest schedule round they have not dropped, or a null schedule. */
    private static Object latestSchedule(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        JsonObject latest = null;
        for (JsonElement element : list(server, "schedules")) {
            JsonObject schedule = element.getAsJsonObject();
            if (member.equals(schedule.get("member").getAsString()) && !flag(schedule, "dropped")
                    && (latest == null || schedule.get("id").getAsLong() > latest.get("id").getAsLong())) {
                latest = schedule;
            }
        }
        return scheduleData(latest);
    }

    private static Object scheduleDetail(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        return scheduleData(scheduleOf(server, request, request.required("scheduleId")));
    }

    /** The schedule's message to the member; it counts as read once it has been fetched. */
    private static Object pushInfo(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject schedule = scheduleOf(server, request, request.required("scheduleId"));
        JsonObject data = new JsonObject();
        JsonObject push = schedule.getAsJsonObject("push");
        data.add("message", push == null ? JsonNull.INSTANCE : push.deepCopy());
        if (push != null) {
            push.addProperty("isRead", 1);
        }
        return data;
    }

    /** The member confirms the class a schedule settled on (second step); its confirmed parents grow by one. */
    private static Object secondConfirm(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject schedule = scheduleOf(server, request, request.required("scheduleId"));
        JsonObject finish = schedule.getAsJsonObject("finishShipPlan");
        if (schedule.get("status").getAsInt() != 3 || finish == null || finish.get("checkStatus").getAsInt() != 1) {
            throw new StubServer.ApiError(400, "当前排课无需确认");
        }
        finish.addProperty("checkStatus", 2);
        schedule.addProperty("checkNum", schedule.get("checkNum").getAsInt() + 1);
        if (schedule.has("push")) {
            schedule.getAsJsonObject("push").addProperty("isRead", 1);
        }
        return null;
    }

    private static Object timeSummary(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        memberOf(server, request);
        JsonObject summary = new JsonObject();
        summary.add("timeDescs", server.state.get("timeSummary"));
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        return data;
    }

    /**
     * The member picks ship plans (shipPlanIds: a JSON array of ids) of one open schedule round,
     * at least its minShipsNum, before its deadline; the picks replace earlier ones.
     */
    private static Object joinShipPlan(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        Set<String> ids = new HashSet<>();
        for (JsonElement id : new Gson().fromJson(request.required("shipPlanIds"), JsonArray.class)) {
            ids.add(id.getAsString());
        }
        JsonObject schedule = null;
        for (JsonElement element : list(server, "schedules")) {
            JsonObject candidate = element.getAsJsonObject();
            if (member.equals(candidate.get("member").getAsString()) && planIds(candidate).containsAll(ids)) {
                schedule = candidate;
            }
        }
        if (schedule == null) {
            throw new StubServer.ApiError(404, "没有这些排课方案");
        }
        checkOpen(schedule);
        int min = schedule.get("minShipsNum").getAsInt();
        if (ids.size() < min) {
            throw new StubServer.ApiError(400, "至少预约" + min + "组");
        }
        for (JsonElement element : schedule.getAsJsonArray("shipPlans")) {
            JsonObject plan = element.getAsJsonObject();
            setPicked(plan, ids.contains(plan.get("id").getAsString()));
        }
        return null;
    }

    /** The member leaves an open schedule round to wait for the next one: their picks are dropped. */
    private static Object dropShipPlan(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject schedule = scheduleOf(server, request, request.required("scheduleId"));
        checkOpen(schedule);
        for (JsonElement element : schedule.getAsJsonArray("shipPlans")) {
            setPicked(element.getAsJsonObject(), false);
        }
        schedule.addProperty("dropped", true);
        return null;
    }

    /** Formed classes offered to the member that they have not joined; null when there are none. */
    private static Object finishSchedules(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        JsonArray data = new JsonArray();
        for (JsonElement element : list(server, "finishedSchedules")) {
            JsonObject formed = element.getAsJsonObject();
            if (contains(formed.getAsJsonArray("offeredTo"), member) && !contains(formed.getAsJsonArray("joined"), member)) {
                data.add(without(formed, "offeredTo", "joined", "seats", "disbanded", "deadlineOffsetMinutes"));
            }
        }
        return data.size() == 0 ? JsonNull.INSTANCE : data;
    }

    /** The member joins a formed class offered to them, unless it was disbanded or is full. */
    private static Object joinScheduleClass(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String member = memberOf(server, request);
        String id = request.required("scheduleId");
        for (JsonElement element : list(server, "finishedSchedules")) {
            JsonObject formed = element.getAsJsonObject();
            if (!id.equals(formed.get("id").getAsString()) || !contains(formed.getAsJsonArray("offeredTo"), member)) {
                continue;
            }
            JsonArray joined = formed.getAsJsonArray("joined");
            if (contains(joined, member)) {
                throw new StubServer.ApiError(400, "已加入该班级");
            }
            if (flag(formed, "disbanded")) {
                throw new StubServer.ApiError(400, "班级人数不足已解散");
            }
            if (joined.size() >= formed.get("seats").getAsInt()) {
                throw new StubServer.ApiError(400, "班级名额已满");
            }
            joined.add(member);
            return null;
        }
        throw new StubServer.ApiError(404, "没有这个班级");
    }

    /** The id of the member whose token the request carries (the account area's sign-in). */
    private static String memberOf(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        return AccountEndpoints.member(server, request).get("id").getAsString();
    }

    private static JsonObject scheduleOf(StubServer server, StubServer.Request request, String id) throws StubServer.ApiError {
        String member = memberOf(server, request);
        for (JsonElement element : list(server, "schedules")) {
            JsonObject schedule = element.getAsJsonObject();
            if (id.equals(schedule.get("id").getAsString()) && member.equals(schedule.get("member").getAsString())) {
                return schedule;
            }
        }
        throw new StubServer.ApiError(404, "没有这个排课");
    }

    private static void checkOpen(JsonObject schedule) throws StubServer.ApiError {
        if (schedule.get("status").getAsInt() != 1 || flag(schedule, "dropped")
                || schedule.get("deadline").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw new StubServer.ApiError(400, "排课已结束");
        }
    }

    /** Marks a plan picked or not, keeping its count of students in step. */
    private static void setPicked(JsonObject plan, boolean picked) {
        boolean was = plan.get("checkStatus").getAsInt() == 1;
        if (was != picked) {
            plan.addProperty("checkStatus", picked ? 1 : 0);
            plan.addProperty("studentNum", plan.get("studentNum").getAsInt() + (picked ? 1 : -1));
        }
    }

    private static Set<String> planIds(JsonObject schedule) {
        Set<String> ids = new HashSet<>();
        for (JsonElement plan : schedule.getAsJsonArray("shipPlans")) {
            ids.add(plan.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static JsonObject scheduleData(JsonObject schedule) {
        JsonObject data = new JsonObject();
        data.add("schedule", schedule == null ? JsonNull.INSTANCE
                : without(schedule, "member", "push", "dropped", "deadlineOffsetMinutes"));
        return data;
    }

    private static List<JsonObject> ordersOf(StubServer server, String member) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : list(server, "classOrders")) {
            if (member.equals(element.getAsJsonObject().get("member").getAsString())) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    private static JsonArray list(StubServer server, String name) {
        JsonArray array = server.array(name);
        return array == null ? new JsonArray() : array;
    }

    private static JsonObject without(JsonObject entry, String... names) {
        JsonObject copy = entry.deepCopy();
        for (String name : names) {
            copy.remove(name);
        }
        return copy;
    }

    private static boolean flag(JsonObject entry, String name) {
        return entry.has(name) && entry.get(name).getAsBoolean();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static long seconds(String value, long otherwise) {
        return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
    }
}
