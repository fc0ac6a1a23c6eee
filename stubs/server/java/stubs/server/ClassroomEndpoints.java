/*
 * Handles the classroom kit's ClientAPI requests using state arrays of the StubServer. Replies are
 * plain objects started by answer(), and the status key varies by endpoint: "result", "code" or
 * "status". Rooms are found by serial. Library rows in "classroomCatalog" carry type, id and
 * companyid, and their pid names the parent folder. bind copies library files into a room's
 * "files". unbind and rename then act on those copies by numeric fileid, so rename has to update
 * each room's copy as well as the library row. Failures come back as non-zero codes rather than as
 * ApiError.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The stand-in backend's endpoints for the live-class service's web server for the classroom kit:
 * the paths under ClientAPI/. Its answers are the web server's own JSON (no {code,msg,data} envelope): the
 * kit reads "result" or "code" (0: done) at the top. State (classroom.json): "classroomRooms" (by serial,
 * each with its documents "files"), "classroomCatalog" (the companies' course libraries: folders and files),
 * "classroomRecordings" (by room serial), "classroomAnimations" and "classroomProgress" (play positions
 * reported to a break URL).
 */
final class ClassroomEndpoints {

    /**
     * The class has only static members and is never instantiated.
     */
    private ClassroomEndpoints() {
    }

    /**
     * Both delBandDucument and delroomfile go to the same unbind handler.
     */
    static void register(StubServer server) {
        server.endpoints.put("ClientAPI/checkroom", request -> checkRoom(server, request));
        server.endpoints.put("ClientAPI/getmp4recordlist", request -> recordings(server, request));
        server.endpoints.put("ClientAPI/getCatalog", request -> catalog(server, request));
        server.endpoints.put("ClientAPI/bandDucument", request -> bind(server, request));
        server.endpoints.put("ClientAPI/delBandDucument", request -> unbind(server, request));
        server.endpoints.put("ClientAPI/delroomfile", request -> unbind(server, request));
        server.endpoints.put("ClientAPI/setFileName", request -> rename(server, request));
        server.endpoints.put("ClientAPI/getAnimationProps", request -> animations(server, request));
        server.endpoints.put("ClientAPI/playprogress", request -> progress(server, request));
    }

    /**
     * Builds a one-key reply, for example answer("result", 0) gives {"result":0}; callers then add
     * further keys.
     */
    private static JsonObject answer(String name, int value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(name, value);
        return answer;
    }

    /**
     * Returns the first room with that serial. A null serial matches none and gives null.
     */
    private static JsonObject room(StubServer server, String serial) {
        for (JsonElement room : server.array("classroomRooms")) {
            if (room.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    /** The room (less its documents) and its documents; result 4007 for no such room. */
    private static Object checkRoom(StubServer server, StubServer.Request request) {
        JsonObject room = room(server, request.field("serial"));
        if (room == null) {
            return answer("result", 4007);
        }
        // Both the room info and filelist are copies, so dropping "files" here and any later
        // change to the reply leave the stored room intact.
        JsonObject info = room.deepCopy();
        info.remove("files");
        JsonObject answer = answer("result", 0);
        answer.add("room", info);
        answer.add("filelist", room.get("files").deepCopy());
        return answer;
    }

    private static Object recordings(StubServer server, StubServer.Request request) {
        String serial = request.field("serial");
        // An unknown room gives 4007. A known room with no recordings gives result 0 and an empty
        // list.
        if (room(server, serial) == null) {
            return answer("result", 4007);
        }
        JsonArray list = new JsonArray();
        for (JsonElement recording : server.array("classroomRecordings")) {
            if (recording.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                list.add(recording.deepCopy());
            }
        }
        JsonObject answer = answer("result", 0);
        answer.add("recordlist", list);
        return answer;
    }

    private static String name(JsonObject item) {
        // A row's "title" takes precedence over its "name".
        return item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
    }

    /**
     * The company id is compared as a string, so a null companyid matches no row.
     */
    private static boolean ofCompany(JsonObject item, String companyid) {
        return item.get("companyid").getAsString().equals(companyid);
    }

    /**
     * A page of the company's library: the folder pid's rows (pid empty: the top), or with a keyword
     * every row whose name holds it. index "type_id" is the last row of the previous page. fileCount
     * is the number of matching rows; a folder's own fileCount is its number of rows.
     */
    private static Object catalog(StubServer server, StubServer.Request request) {
        String companyid = request.field("companyid");
        // Absent pid, keyword and index default to "". pagesize has no default, so a missing value
        // throws NumberFormatException.
        String pid = request.field("pid") == null ? "" : request.field("pid");
        String keyword = request.field("keyword") == null ? "" : request.field("keyword");
        String index = request.field("index") == null ? "" : request.field("index");
        int pagesize = Integer.parseInt(request.field("pagesize"));
        JsonArray matches = new JsonArray();
        for (JsonElement element : server.array("classroomCatalog")) {
            JsonObject item = element.getAsJsonObject();
            // With a keyword, pid is ignored and the whole company library is searched at every
            // depth. contains is case-sensitive.
            if (ofCompany(item, companyid) && (keyword.isEmpty() ? item.get("pid").getAsString().equals(pid)
                    : name(item).contains(keyword))) {
                matches.add(item);
            }
        }
        // The page starts after the row whose "type_id" equals index; an empty or unknown index
        // starts at 0. For example, rows [catalog_1, fileinfo_5, fileinfo_6] with index
        // "fileinfo_5" and pagesize 1 give [fileinfo_6].
        int start = 0;
        for (int i = 0; i < matches.size(); i++) {
            JsonObject item = matches.get(i).getAsJsonObject();
            if ((item.get("type").getAsString() + "_" + item.get("id").getAsString()).equals(index)) {
                start = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < matches.size() && page.size() < pagesize; i++) {
            // Each row is copied, so the fileCount added below appears only in the reply.
            JsonObject item = matches.get(i).getAsJsonObject().deepCopy();
            if ("catalog".equals(item.get("type").getAsString())) {
                int rows = 0;
                // The count covers the direct children of the folder across the whole catalog,
                // whatever their company.
                for (JsonElement child : server.array("classroomCatalog")) {
                    if (child.getAsJsonObject().get("pid").getAsString().equals(item.get("id").getAsString())) {
                        rows++;
                    }
                }
                item.addProperty("fileCount", String.valueOf(rows));
            }
            page.add(item);
        }
        JsonObject answer = answer("code", 0);
        answer.add("data", page);
        // The top-level fileCount is the total number of matches, not the page size, and is a
        // number; a folder's own fileCount is a string.
        answer.addProperty("fileCount", matches.size());
        return answer;
    }

    /** The ids of an array form field: name[0], name[1], ... */
    private static List<String> ids(StubServer.Request request, String name) {
        List<String> ids = new ArrayList<>();
        // Reading stops at the first missing index. For example, fileids[0], fileids[1] and
        // fileids[3] yield two ids.
        for (int i = 0; request.field(name + "[" + i + "]") != null; i++) {
            ids.add(request.field(name + "[" + i + "]"));
        }
        return ids;
    }

    /** Binds library files, and every file inside the given folders, to the room (category 1). */
    private static Object bind(StubServer server, StubServer.Request request) {
        JsonObject room = room(server, request.field("serial"));
        if (room == null) {
            return answer("code", 4007);
        }
        String companyid = request.field("companyid");
        List<String> fileids = ids(request, "fileids");
        // The sent folders form a queue: pop takes from the head and add appends, so folders are
        // expanded breadth-first. Subfolders join the queue and files join fileids, so nested
        // files at any depth are bound.
        Deque<String> folders = new ArrayDeque<>(ids(request, "catalogs"));
        while (!folders.isEmpty()) {
            String folder = folders.pop();
            for (JsonElement element : server.array("classroomCatalog")) {
                JsonObject item = element.getAsJsonObject();
                if (ofCompany(item, companyid) && item.get("pid").getAsString().equals(folder)) {
                    (item.get("type").getAsString().equals("catalog") ? folders : fileids).add(item.get("id").getAsString());
                }
            }
        }
        JsonArray files = room.getAsJsonArray("files");
        // Each id must name a fileinfo row of the company; when several match, the last one is
        // used. Unknown ids and files already in the room are skipped, so repeating a bind adds no
        // duplicates.
        for (String fileid : fileids) {
            JsonObject item = null;
            for (JsonElement element : server.array("classroomCatalog")) {
                JsonObject candidate = element.getAsJsonObject();
                if (ofCompany(candidate, companyid) && "fileinfo".equals(candidate.get("type").getAsString())
                        && candidate.get("id").getAsString().equals(fileid)) {
                    item = candidate;
                }
            }
            if (item == null || roomFile(room, Long.parseLong(fileid)) != null) {
                continue;
            }
            // The room's copy has the fields that checkroom lists. filecategory is fixed at 1 and
            // uploaduserid is empty.
            JsonObject file = new JsonObject();
            file.addProperty("fileid", Long.parseLong(fileid));
            file.addProperty("filename", item.get("name").getAsString());
            file.addProperty("filetype", item.get("filetype").getAsString());
            file.addProperty("swfpath", item.get("swfpath").getAsString());
            file.addProperty("downloadpath", item.get("downloadpath").getAsString());
            file.addProperty("filecategory", 1);
            file.addProperty("uploaduserid", "");
            file.addProperty("fileprop", item.get("fileprop").getAsInt());
            // matches must match the whole filetype. For example, "mp4" gives 1, while "MP4" or
            // "pdf" gives 0.
            file.addProperty("isMedia", item.get("filetype").getAsString().matches("mp3|mp4") ? 1 : 0);
            files.add(file);
        }
        // The reply is code 0 even when no file was added.
        return answer("code", 0);
    }

    /**
     * Matching is numeric, so a stored fileid of 7 matches a request for "7".
     */
    private static JsonObject roomFile(JsonObject room, long fileid) {
        for (JsonElement file : room.getAsJsonArray("files")) {
            if (file.getAsJsonObject().get("fileid").getAsLong() == fileid) {
                return file.getAsJsonObject();
            }
        }
        return null;
    }

    /** Takes a document off the room (a bound library file, or the room's own file). */
    private static Object unbind(StubServer server, StubServer.Request request) {
        JsonObject room = room(server, request.field("serial"));
        // A missing room and a missing file both give status 4008. A fileid that is absent or not
        // a number throws NumberFormatException.
        JsonObject file = room == null ? null : roomFile(room, Long.parseLong(request.field("fileid")));
        if (file == null) {
            return answer("status", 4008);
        }
        room.getAsJsonArray("files").remove(file);
        return answer("status", 0);
    }

    /** Renames the file wherever it is: in the company's library and in every room holding it. */
    private static Object rename(StubServer server, StubServer.Request request) {
        // Renames are counted across the company's library rows and the copies in every room,
        // whatever the room's company. 4008 is returned only when nothing was renamed.
        String fileid = request.field("fileid");
        String filename = request.field("filename");
        int renamed = 0;
        for (JsonElement element : server.array("classroomCatalog")) {
            JsonObject item = element.getAsJsonObject();
            if ("fileinfo".equals(item.get("type").getAsString()) && item.get("id").getAsString().equals(fileid)
                    && ofCompany(item, request.field("companyid"))) {
                item.addProperty("name", filename);
                renamed++;
            }
        }
        for (JsonElement room : server.array("classroomRooms")) {
            JsonObject file = roomFile(room.getAsJsonObject(), Long.parseLong(fileid));
            if (file != null) {
                file.addProperty("filename", filename);
                renamed++;
            }
        }
        return answer("code", renamed > 0 ? 0 : 4008);
    }

    /** A page (pagenum from 1) of the animated stickers. */
    private static Object animations(StubServer server, StubServer.Request request) {
        int pagenum = Integer.parseInt(request.field("pagenum"));
        int pagesize = Integer.parseInt(request.field("pagesize"));
        JsonArray all = server.array("classroomAnimations");
        JsonArray page = new JsonArray();
        // The offset is (pagenum - 1) * pagesize; for example, pagenum 2 and pagesize 10 give
        // items 10 to 19. pagenum 0 gives a negative start and an empty page.
        for (int i = (pagenum - 1) * pagesize; i >= 0 && i < all.size() && page.size() < pagesize; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("pagenum", pagenum);
        pageinfo.addProperty("pagesize", pagesize);
        // pagetotal is the total number of stickers, not the number of pages.
        pageinfo.addProperty("pagetotal", all.size());
        JsonObject answer = answer("code", 0);
        answer.add("data", page);
        answer.add("pageinfo", pageinfo);
        return answer;
    }

    /** Keeps the last play position (curTime of duration, in seconds) reported for a video id. */
    private static Object progress(StubServer server, StubServer.Request request) {
        String videoid = request.field("videoid");
        // A missing videoid or curTime gives 4001 before anything is stored.
        if (videoid == null || request.field("curTime") == null) {
            return answer("result", 4001);
        }
        // The last record for the video is reused; with none, a new one is appended. Each report
        // overwrites both curTime and duration.
        JsonObject record = null;
        for (JsonElement element : server.array("classroomProgress")) {
            if (element.getAsJsonObject().get("videoid").getAsString().equals(videoid)) {
                record = element.getAsJsonObject();
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("videoid", videoid);
            server.array("classroomProgress").add(record);
        }
        record.addProperty("curTime", Integer.parseInt(request.field("curTime")));
        record.addProperty("duration", Integer.parseInt(request.field("duration")));
        return answer("result", 0);
    }
}
