package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The stand-in backend's endpoints for sign-in, register, captcha, passwords, member data, invitation code, upload.
 * Members are account.json's "members" (MD5 passwords, the token of their latest sign-in), invitation codes
 * its "schoolCodes"; captchas wait in "captchas" until used. Requests for a member carry its token (form field, else
 * header).
 */
final class AccountEndpoints {

    /** Where uploaded files are served back (Static). */
    private static final String API_HOST = "https://api.norbeza.com/";
    /**
     * One generator is shared by captcha codes and sign-in tokens.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The class has only static members and is never instantiated.
     */
    private AccountEndpoints() {
    }

    /**
     * Each path is a key in the server's endpoint map, and its value is a handler that captures
     * this server.
     */
    static void register(StubServer server) {
        server.endpoints.put("sms/get-captcha", request -> captcha(server, request));
        server.endpoints.put("stu_v1/user/reg", request -> signUp(server, request));
        server.endpoints.put("stu_v1/user/login", request -> login(server, request));
        server.endpoints.put("stu_v1/user/forget-pwd", request -> forgetPassword(server, request));
        server.endpoints.put("stu_v1/user/edit", request -> edit(server, request));
        server.endpoints.put("stu_v1/user/refresh-user-info", request -> refresh(server, request));
        server.endpoints.put("stu_v1/user/check-school-code", request -> checkSchoolCode(server, request));
        server.endpoints.put("upload/index", request -> upload(server, request));
    }

    /** The member whose token the request carries; an unknown or replaced token is overdue (40001). */
    static JsonObject member(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        // A non-empty "token" form field takes precedence; a missing or empty one falls back to
        // the token the request carries separately.
        String token = request.field("token") != null && !request.field("token").isEmpty() ? request.field("token")
                : request.token;
        // A linear scan returns the first member whose stored token equals the request's. A null
        // or empty token never matches, so such a request ends at the 40001 below.
        for (JsonElement member : server.array("members")) {
            if (token != null && !token.isEmpty() && token.equals(string(member.getAsJsonObject(), "token"))) {
                return member.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(40001, "登录已过期");
    }

    /** Issues a 6-digit code for the mobile and type (register, forget), replacing an earlier one; prints the "SMS". */
    private static Object captcha(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String mobile = request.required("mobile");
        String type = request.required("type");
        JsonArray captchas = server.array("captchas");
        // The loop walks backwards so that removing an entry does not shift entries not yet
        // visited. Every earlier code for the same mobile and type is dropped, so at most one
        // stays pending.
        for (int i = captchas.size() - 1; i >= 0; i--) {
            JsonObject captcha = captchas.get(i).getAsJsonObject();
            if (mobile.equals(string(captcha, "mobile")) && type.equals(string(captcha, "type"))) {
                captchas.remove(i);
            }
        }
        JsonObject captcha = new JsonObject();
        captcha.addProperty("mobile", mobile);
        captcha.addProperty("type", type);
        // nextInt(1000000) gives 0 to 999999, and %06d zero-pads it. For example, 4217 becomes
        // "004217".
        captcha.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        captchas.add(captcha);
        // The code is only written to standard output; nothing else delivers it.
        System.out.println("stand-in SMS to " + mobile + ": " + type + " code " + string(captcha, "code"));
        return null;
    }

    /** Uses up the captcha issued for the mobile and type, or refuses a wrong one. */
    private static void useCaptcha(StubServer server, String mobile, String type, String code)
            throws StubServer.ApiError {
        JsonArray captchas = server.array("captchas");
        // The first entry matching mobile, type and code is removed before returning, so a code
        // works once. A repeat, wrong, or never-issued code gets the 400 below.
        for (int i = 0; i < captchas.size(); i++) {
            JsonObject captcha = captchas.get(i).getAsJsonObject();
            if (mobile.equals(string(captcha, "mobile")) && type.equals(string(captcha, "type"))
                    && code.equals(string(captcha, "code"))) {
                captchas.remove(i);
                return;
            }
        }
        throw new StubServer.ApiError(400, "验证码错误");
    }

    /** A new member with a free mobile and its register captcha; signed in at once. */
    private static Object signUp(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String username = request.required("username");
        String password = request.required("password");
        // The duplicate check comes before useCaptcha, so refusing an already-registered mobile
        // leaves its captcha unused.
        if (byUsername(server, username) != null) {
            throw new StubServer.ApiError(400, "该手机号已注册");
        }
        useCaptcha(server, username, "register", request.required("captcha"));
        // The new id is the largest stored id plus one, stored as a string. For example, ids 3 and
        // "7" give "8"; with no members it is "1".
        int id = 0;
        for (JsonElement member : server.array("members")) {
            id = Math.max(id, member.getAsJsonObject().get("id").getAsInt());
        }
        // The template starts the profile blank, with isFill 1. edit sets isFill to 0 once the
        // profile is complete.
        JsonObject member = JsonParser.parseString("{\"nickname\":\"\",\"fullName\":\"\",\"email\":\"\",\"isFill\":1,"
                + "\"paymentStatus\":0,\"isNicknameReview\":false,\"isFullnameReview\":false,\"isFaceReview\":false,"
                + "\"memberDetail\":{\"avatar\":\"\",\"gender\":0,\"qq\":\"\",\"wxNumber\":\"\",\"skype\":\"\"},"
                + "\"memberChild\":{\"birthday\":\"\",\"schoolName\":\"\",\"guardians\":[]}}").getAsJsonObject();
        member.addProperty("id", String.valueOf(id + 1));
        member.addProperty("username", username);
        member.addProperty("mobile", username);
        member.addProperty("password", password);
        // isChild defaults to 1 when the field is absent; a non-numeric value throws
        // NumberFormatException.
        member.addProperty("isChild", Integer.parseInt(request.fields.getOrDefault("isChild", "1")));
        server.array("members").add(member);
        return signedIn(member);
    }

    /** Checks the MD5 password of the member with that username. */
    private static Object login(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        // An unknown username and a wrong password get the same error. The comparison ignores
        // case, so a hex digest sent in upper or lower case matches.
        JsonObject member = byUsername(server, request.required("username"));
        if (member == null || !request.required("password").equalsIgnoreCase(string(member, "password"))) {
            throw new StubServer.ApiError(400, "账号或密码错误");
        }
        return signedIn(member);
    }

    /** Sets a new password for a registered mobile with its forget captcha; signed in at once. */
    private static Object forgetPassword(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        String username = request.required("username");
        String password = request.required("password");
        JsonObject member = byUsername(server, username);
        // Registration is checked before the captcha is used, so an unknown mobile does not
        // consume a forget code.
        if (member == null) {
            throw new StubServer.ApiError(400, "该手机号未注册");
        }
        useCaptcha(server, username, "forget", request.required("captcha"));
        // Only the password changes. signedIn keeps an existing token, so sessions already signed
        // in stay valid after the reset.
        member.addProperty("password", password);
        return signedIn(member);
    }

    /** Changes the fields sent (a guardian replaces the fields of the one with its order); completeness follows. */
    private static Object edit(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        // Only fields present in the request change. A present but empty field stores an empty
        // value.
        JsonObject member = member(server, request);
        JsonObject detail = member.getAsJsonObject("memberDetail");
        JsonObject child = member.getAsJsonObject("memberChild");
        Map<String, String> fields = request.fields;
        for (String name : new String[]{"fullName", "nickname", "mobile", "email"}) {
            if (fields.containsKey(name)) {
                member.addProperty(name, fields.get(name));
            }
        }
        for (String name : new String[]{"qq", "wxNumber", "skype"}) {
            if (fields.containsKey(name)) {
                detail.addProperty(name, fields.get(name));
            }
        }
        if (fields.containsKey("gender")) {
            // A non-numeric gender throws NumberFormatException.
            detail.addProperty("gender", Integer.parseInt(fields.get("gender")));
        }
        if (fields.containsKey("avatar")) {
            String avatar = fields.get("avatar");
            // A relative path, such as one returned by upload, is prefixed with API_HOST. A value
            // starting with "http" is stored as sent.
            detail.addProperty("avatar", avatar.startsWith("http") ? avatar : API_HOST + avatar);
        }
        if (fields.containsKey("birthday")) {
            child.addProperty("birthday", fields.get("birthday"));
        }
        if (fields.containsKey("schoolName")) {
            child.addProperty("schoolName", fields.get("schoolName"));
        }
        if (fields.containsKey("eduId")) {
            // gradeId defaults to "0". An unknown eduId throws here, after the earlier fields in
            // this method have already been applied.
            detail.add("degree", degree(server, fields.get("eduId"), fields.getOrDefault("gradeId", "0")));
        }
        if (fields.containsKey("agentId")) {
            // Looks up the invitation entry whose agentId equals the sent value and stores its
            // summary as sourceCode. An unknown agentId throws 400.
            member.add("sourceCode", sourceCode(schoolCode(server, "agentId", fields.get("agentId"))));
        }
        if (fields.containsKey("guardians")) {
            JsonArray guardians = child.getAsJsonArray("guardians");
            // The field holds a JSON array as text. Each sent guardian is matched to a stored one
            // by "order" using JsonElement equality, so 1 and "1" differ; the last match wins.
            for (JsonElement sent : JsonParser.parseString(fields.get("guardians")).getAsJsonArray()) {
                JsonObject guardian = null;
                for (JsonElement stored : guardians) {
                    if (stored.getAsJsonObject().get("order").equals(sent.getAsJsonObject().get("order"))) {
                        guardian = stored.getAsJsonObject();
                    }
                }
                if (guardian == null) {
                    guardian = new JsonObject();
                    guardians.add(guardian);
                }
                // Sent keys overwrite the guardian's stored values, and keys not sent keep their
                // stored values.
                for (Map.Entry<String, JsonElement> field : sent.getAsJsonObject().entrySet()) {
                    guardian.add(field.getKey(), field.getValue());
                }
            }
        }
        // Completeness is recomputed on every edit. It needs fullName, birthday, schoolName, a
        // degree and at least one guardian; lacking any of them, isFill goes back to 1.
        boolean complete = !string(member, "fullName").isEmpty() && !string(child, "birthday").isEmpty()
                && !string(child, "schoolName").isEmpty() && detail.has("degree")
                && child.getAsJsonArray("guardians").size() > 0;
        member.addProperty("isFill", complete ? 0 : 1);
        return null;
    }

    /** The member's data as it now stands. */
    private static Object refresh(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request);
        JsonObject latest = new JsonObject();
        // Values absent from the stored member, such as degree before one is set, are added as
        // JSON null.
        latest.add("fullName", member.get("fullName"));
        latest.add("nickname", member.get("nickname"));
        latest.add("gender", member.getAsJsonObject("memberDetail").get("gender"));
        latest.add("birthday", member.getAsJsonObject("memberChild").get("birthday"));
        latest.add("schoolName", member.getAsJsonObject("memberChild").get("schoolName"));
        latest.add("degree", member.getAsJsonObject("memberDetail").get("degree"));
        latest.add("guardians", member.getAsJsonObject("memberChild").get("guardians"));
        latest.add("isFill", member.get("isFill"));
        JsonObject data = new JsonObject();
        data.add("latestMember", latest);
        return data;
    }

    /** The school (agent) an invitation code belongs to. */
    private static Object checkSchoolCode(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject data = new JsonObject();
        // The code is matched against each invitation entry's "code" field.
        data.add("sourceCode", sourceCode(schoolCode(server, "code", request.required("refferalCode"))));
        return data;
    }

    /** Stores the member's file under uploads/<bucket>/ and answers where it is served. */
    private static Object upload(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request);
        String bucket = request.required("bucket");
        String name = request.required("files");
        // For example, member "8", two stored uploads, name "my photo.png" and bucket "avatar"
        // give "uploads/avatar/8-3-my_photo.png". Characters other than letters, digits, '.', '_'
        // and '-' become '_'.
        String path = "uploads/" + bucket + "/" + string(member, "id") + "-" + (Static.UPLOADS.size() + 1) + "-"
                + name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The "files" field's value is the key of the uploaded part in request.files.
        Static.UPLOADS.put(path, request.files.get(name));
        JsonObject upload = new JsonObject();
        upload.addProperty("url", API_HOST + path);
        upload.addProperty("path", path);
        JsonObject data = new JsonObject();
        data.add("upload", upload);
        return data;
    }

    /**
     * The member's token (a new one, short enough for the app's token header, at the first
     * sign-in; kept after, so requests already on their way stay valid), then the member as the
     * app reads it.
     */
    private static JsonObject signedIn(JsonObject member) {
        // The mask keeps the low 48 bits, so the token is "t" followed by at most 12 hex digits.
        // Leading zeros are dropped, which can make it shorter.
        if (!member.has("token")) {
            member.addProperty("token", "t" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffffL));
        }
        // The reply is a copy, so removing the password from it leaves the stored member
        // unchanged.
        JsonObject answer = member.deepCopy();
        answer.remove("password");
        JsonObject data = new JsonObject();
        data.add("member", answer);
        return data;
    }

    /**
     * Returns the first member with that username, or null if there is none.
     */
    private static JsonObject byUsername(StubServer server, String username) {
        for (JsonElement member : server.array("members")) {
            if (username.equals(string(member.getAsJsonObject(), "username"))) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** The education and grade of the config's grade list; an unknown grade is 0. */
    private static JsonObject degree(StubServer server, String eduId, String gradeId) throws StubServer.ApiError {
        // eduId is compared as a string against each education's id in appConfig's gradeList.
        for (JsonElement education : server.state.getAsJsonObject("appConfig").getAsJsonArray("gradeList")) {
            JsonObject edu = education.getAsJsonObject();
            if (string(edu, "id").equals(eduId)) {
                JsonObject degree = new JsonObject();
                degree.add("eduId", edu.get("id"));
                degree.add("eduName", edu.get("name"));
                // These defaults stay when no grade in "child" matches gradeId. When several
                // grades match, the last one wins.
                degree.addProperty("gradeId", 0);
                degree.addProperty("gradeName", "");
                for (JsonElement grade : edu.getAsJsonArray("child")) {
                    if (string(grade.getAsJsonObject(), "id").equals(gradeId)) {
                        degree.add("gradeId", grade.getAsJsonObject().get("id"));
                        degree.add("gradeName", grade.getAsJsonObject().get("name"));
                    }
                }
                return degree;
            }
        }
        // An eduId that is not in the grade list is refused with 400.
        throw new StubServer.ApiError(400, "没有该学段");
    }

    /**
     * Returns the first invitation entry whose given field, read as a string, equals the value;
     * otherwise it throws 400.
     */
    private static JsonObject schoolCode(StubServer server, String field, String value) throws StubServer.ApiError {
        for (JsonElement code : server.array("schoolCodes")) {
            if (value.equals(string(code.getAsJsonObject(), field))) {
                return code.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(400, "邀请码无效");
    }

    /**
     * Only agentId, company and realName are copied out; any that are missing become JSON null.
     */
    private static JsonObject sourceCode(JsonObject schoolCode) {
        JsonObject sourceCode = new JsonObject();
        sourceCode.add("agentId", schoolCode.get("agentId"));
        sourceCode.add("company", schoolCode.get("company"));
        sourceCode.add("realName", schoolCode.get("realName"));
        return sourceCode;
    }

    /**
     * An absent or JSON-null value reads as "", so callers compare without null checks. A value
     * that is an object or array would throw from getAsString.
     */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
