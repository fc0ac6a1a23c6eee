package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stand-in backend's endpoints for packages, orders and payments on the pay hosts.
 * payment.json holds the "packages" on sale, the "trialProducts" (the discover advert names one), the merchant
 * "payAccounts" and the orders made, "payStatements"; payment only hands out the parameters for the WeChat or
 * Alipay SDK, so a statement stays unpaid (isValid 0) here. Its "paymentMembers" join the account area's
 * "members" and its "paymentCoupons" the personal area's "coupons".
 */
final class PaymentEndpoints {

    /** Server code for a trial-lesson product past its sale time. */
    private static final int CODE_PRODUCT_EXPIRED = 40003;
    private static final int FIRST_STATEMENT_ID = 9001;

    private PaymentEndpoints() {
    }

    static void register(StubServer server) {
        join(server, "paymentMembers", "members");
        join(server, "paymentCoupons", "coupons");
        server.endpoints.put("v1/mall/app-mall/package-list", request -> packageList(server, request));
        server.endpoints.put("v1/mall/app-mall/create-order", request -> createPackageOrder(server, request));
        server.endpoints.put("v1/account/app-pay/create-order", request -> createTrialOrder(server, request));
        server.endpoints.put("v1/account/app-pay/payment", request -> payment(server, request));
        server.endpoints.put("stu_v1/order/after-order", request -> afterOrder(server, request));
    }

    /** The packages on sale. */
    private static Object packageList(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        member(server, request, "memberId");
        return server.array("packages");
    }

    /** A package order: the package's discounted price less the coupon, if one that applies is given. */
    private static Object createPackageOrder(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request, "memberId");
        JsonObject pack = byId(server.array("packages"), request.required("packageId"));
        if (pack == null) {
            throw new StubServer.ApiError(404, "套餐不存在");
        }
        BigDecimal price = new BigDecimal(pack.get("discount").getAsString());
        BigDecimal amount = price;
        String couponId = request.field("couponRecordId");
        if (couponId != null) {
            JsonObject coupon = byId(server.array("coupons"), couponId);
            long now = System.currentTimeMillis() / 1000;
            if (coupon == null || !coupon.get("memberId").getAsString().equals(member.get("id").getAsString())
                    || coupon.get("validTime").getAsLong() > now || coupon.get("invalidTime").getAsLong() <= now
                    || coupon.get("condition").getAsBigDecimal().compareTo(price) > 0) {
                throw new StubServer.ApiError(400, "优惠券不可用");
            }
            amount = price.subtract(coupon.get("value").getAsBigDecimal());
            if (amount.signum() <= 0) {
                throw new StubServer.ApiError(400, "金额有误");
            }
        }
        JsonObject statement = statement(server, member, "package", pack.get("id").getAsString(),
                pack.get("packageName").getAsString(), price, amount);
        if (couponId != null) {
            statement.addProperty("couponRecordId", Integer.parseInt(couponId));
        }
        return wrap(statement);
    }

    /** A trial-lesson order at the product's price, refused once the product's sale time is over. */
    private static Object createTrialOrder(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request, "memberId");
        JsonObject product = byId(server.array("trialProducts"), request.required("productId"));
        if (product == null) {
            throw new StubServer.ApiError(404, "产品不存在");
        }
        if (product.get("invalidTime").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw new StubServer.ApiError(CODE_PRODUCT_EXPIRED, "产品已过期");
        }
        BigDecimal price = new BigDecimal(product.get("actualPrice").getAsString());
        return wrap(statement(server, member, "trial", product.get("id").getAsString(),
                product.get("title").getAsString(), price, price));
    }

    /** The SDK parameters for paying an unpaid statement of the member with the chosen method. */
    private static Object payment(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request, null);
        JsonObject statement = byId(server.array("payStatements"), request.required("statementId"));
        if (statement == null || !statement.get("memberId").getAsString().equals(member.get("id").getAsString())) {
            throw new StubServer.ApiError(404, "订单不存在");
        }
        if (statement.get("isValid").getAsInt() == 1) {
            throw new StubServer.ApiError(400, "订单已支付");
        }
        JsonObject accounts = server.state.getAsJsonObject("payAccounts");
        String tradeNo = "E" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + statement.get("id").getAsString();
        String amount = statement.get("payAmount").getAsString();
        String method = request.required("method");
        JsonObject data = new JsonObject();
        if ("aliPay".equals(method)) {
            String content = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + statement.get("payProductContent").getAsString() + "\"}";
            String order = "app_id=" + accounts.get("alipayAppId").getAsString()
                    + "&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            data.addProperty("aliPayParams", order + "&sign=" + sign(order, accounts));
            statement.addProperty("method", 1);
        } else if ("wxPay".equals(method)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", accounts.get("wxAppId").getAsString());
            wx.addProperty("partnerId", accounts.get("wxPartnerId").getAsString());
            // The prepay id is built here from the trade number, and no order is placed with
            // WeChat Pay, which issues real prepay ids from its own order API, so WeChat itself
            // has never seen the parameters the app's SDK gets.
            wx.addProperty("prepayId", "wx" + tradeNo);
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("nonceStr", sign(tradeNo + System.nanoTime(), accounts).substring(0, 16));
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder fields = new StringBuilder();
            for (String key : new String[]{"appId", "nonceStr", "packageValue", "partnerId", "prepayId", "timeStamp"}) {
                fields.append(key).append('=').append(wx.get(key).getAsString()).append('&');
            }
            wx.addProperty("sign", sign(fields.toString(), accounts));
            data.add("wxPayParams", wx);
            statement.addProperty("method", 2);
        } else {
            throw new StubServer.ApiError(400, "不支持的支付方式");
        }
        statement.addProperty("tradeNo", tradeNo);
        return data;
    }

    /** The app's report of a paid trial lesson: the member's latest trial order whose payment began is confirmed. */
    private static Object afterOrder(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JsonObject member = member(server, request, "userId");
        JsonArray statements = server.array("payStatements");
        for (int i = statements.size() - 1; i >= 0; i--) {
            JsonObject statement = statements.get(i).getAsJsonObject();
            if ("trial".equals(statement.get("kind").getAsString()) && statement.get("method").getAsInt() != 0
                    && statement.get("memberId").getAsString().equals(member.get("id").getAsString())) {
                statement.addProperty("isConfirm", 1);
                member.addProperty("paymentStatus", 1);
                return null;
            }
        }
        throw new StubServer.ApiError(404, "没有待确认的订单");
    }

    /** The member the token signs in (AccountEndpoints); the id field, if named, must be that member's. */
    private static JsonObject member(StubServer server, StubServer.Request request, String idField)
            throws StubServer.ApiError {
        JsonObject member = AccountEndpoints.member(server, request);
        if (idField != null && !member.get("id").getAsString().equals(request.required(idField))) {
            throw new StubServer.ApiError(400, "会员不符");
        }
        return member;
    }

    private static JsonObject statement(StubServer server, JsonObject member, String kind, String productId,
                                        String content, BigDecimal price, BigDecimal amount) {
        JsonArray statements = server.array("payStatements");
        int id = FIRST_STATEMENT_ID;
        for (JsonElement element : statements) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject statement = new JsonObject();
        statement.addProperty("id", id);
        statement.addProperty("kind", kind);
        statement.addProperty("memberId", member.get("id").getAsString());
        statement.addProperty("memberUsername", member.get("username").getAsString());
        statement.addProperty("payProductId", productId);
        statement.addProperty("payProductContent", content);
        statement.addProperty("payProductNum", 1);
        statement.addProperty("receiptAmount", price.toPlainString());
        statement.addProperty("payAmount", amount.setScale(2).toPlainString());
        statement.addProperty("isValid", 0);
        statement.addProperty("method", 0);
        statement.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        statement.addProperty("gmtPayment", 0);
        statements.add(statement);
        return statement;
    }

    /** Adds this area's entries (of payment.json) to another area's list. */
    private static void join(StubServer server, String from, String to) {
        JsonElement entries = server.state.remove(from);
        if (entries != null) {
            server.array(to).addAll(entries.getAsJsonArray());
        }
    }

    private static JsonObject wrap(JsonObject statement) {
        JsonObject data = new JsonObject();
        data.add("memberAccountStatement", statement);
        return data;
    }

    private static JsonObject byId(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The upper-case MD5 of the fields and the merchant key. */
    private static String sign(String fields, JsonObject accounts) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (fields + "key=" + accounts.get("signKey").getAsString()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
