/*
 * Part of the stand-in SDK server: payments. The game server signs orders (pay pending, delivery
 * pending; the device is the merchant's user), lists them by pay or delivery status and marks them
 * delivered once paid; the payment server takes the signed trade, marks an order paid on its
 * receipt or subscription token, and answers order and subscription queries from that state:
 * Processing until paid, then Success (the billing library's OrderStatus names; subscriptions
 * answer their ordinals 0 and 1).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Keeps orders as JSON records in insertion order and answers the routes it registers on the given
 * SdkServer. sign creates an order from product_details and signs the merchant id, the Device-Id
 * header, a timestamp in seconds and the biz content with signature; trade recomputes that
 * signature from the form fields before it looks up the order. receipt marks an order pay_success
 * when the purchase_data productId matches the order's product and purchaseState is 0. deliver
 * then changes delivery_status only on paid orders still in delivery_pending. orders lists the
 * paid orders with a given delivery status, or else the orders with a given pay status. query
 * reports Processing or Success, or Status 0 or 1 for subscriptions.
 */
public class PayEndpoints {
    public static final String MERCHANT_ID = "ollie-merchant";

    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    PayEndpoints(SdkServer server) {
        server.on("POST", "/light_game/v1/pay/sign", this::sign);
        server.on("GET", "/light_game/v1/pay/order", this::orders);
        server.on("POST", "/light_game/v1/pay/order", this::deliver);
        server.on("POST", "/pipo/trade/v1", this::trade);
        server.on("POST", "/pipo/inner/receipt/v1", this::receipt);
        server.on("POST", "/pipo/inner/subscription/upload_token/v1", this::receipt);
        server.on("GET", "/pipo/inner/order/query/v1", request -> query(request, false));
        server.on("GET", "/pipo/inner/subscription/query/v1", request -> query(request, true));
    }

    /** A new order of this product, unpaid and undelivered; returns its id. */
    public synchronized String createOrder(String productId, String type) throws Exception {
        String id = "PO" + (1000000 + nextOrder++);
        orders.put(id, new JSONObject().put("order_id", id).put("product_id", productId).put("type", type)
                .put("pay_status", "pay_pending").put("delivery_status", "delivery_pending")
                .put("txn_track_id", UUID.randomUUID().toString()));
        return id;
    }

    /** The order with this id as the server holds it, or null. */
    public synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    private String sign(SdkServer.Request request) throws Exception {
        JSONObject product = request.json().getJSONObject("product_details");
        String user = request.header("Device-Id");
        String orderId = createOrder(product.getString("product_id"), product.optString("type"));
        String biz = new JSONObject().put("order_id", orderId).put("product_id", product.getString("product_id")).toString();
        long timestamp = System.currentTimeMillis() / 1000;
        return SdkServer.envelope(0, "success", new JSONObject().put("request_id", UUID.randomUUID().toString())
                .put("merchant_id", MERCHANT_ID).put("merchant_user_id", user).put("order_id", orderId)
                .put("timestamp", timestamp).put("biz_content", biz).put("sign", signature(user, timestamp, biz)));
    }

    private synchronized String orders(SdkServer.Request request) throws Exception {
        String delivery = request.query.get("delivery_status");
        String pay = request.query.get("pay_status");
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (delivery != null ? order.getString("pay_status").equals("pay_success") && order.getString("delivery_status").equals(delivery)
                    : order.getString("pay_status").equals(pay)) {
                list.put(order);
            }
        }
        return SdkServer.envelope(0, "success", list);
    }

    private synchronized String deliver(SdkServer.Request request) throws Exception {
        JSONObject body = request.json();
        JSONObject order = orders.get(body.optString("order_id"));
        if (order == null) {
            return SdkServer.envelope(40004, "order not found", null);
        }
        if (!order.getString("pay_status").equals("pay_success") || !order.getString("delivery_status").equals("delivery_pending")) {
            return SdkServer.envelope(40005, "order is not awaiting delivery", null);
        }
        order.put("delivery_status", body.getString("delivery_status"));
        return SdkServer.envelope(0, "success", null);
    }

    private synchronized String trade(SdkServer.Request request) throws Exception {
        Map<String, String> form = request.query;
        String biz = form.get("biz_content");
        if (!signature(form.get("merchant_user_id"), Long.parseLong(form.get("timestamp")), biz).equals(form.get("sign"))) {
            return pipo(1001, "invalid sign", null);
        }
        JSONObject order = orders.get(new JSONObject(biz).getString("order_id"));
        return order == null ? pipo(1002, "order not found", null)
                : pipo(0, "success", new JSONObject().put("order_id", order.get("order_id")).put("product_id", order.get("product_id")));
    }

    /** A receipt (one-time) or subscription token of the order's product pays the order. */
    private synchronized String receipt(SdkServer.Request request) throws Exception {
        JSONObject order = orders.get(request.query.get("order_id"));
        if (order == null) {
            return pipo(1002, "order not found", null);
        }
        JSONObject purchase = new JSONObject(request.query.get("purchase_data"));
        if (!purchase.optString("productId").equals(order.getString("product_id")) || purchase.optInt("purchaseState") != 0) {
            return pipo(1003, "invalid purchase data", null);
        }
        order.put("pay_status", "pay_success");
        return pipo(0, "success", null);
    }

    private synchronized String query(SdkServer.Request request, boolean subscription) throws Exception {
        JSONObject order = orders.get(request.query.get("order_id"));
        if (order == null || !order.getString("product_id").equals(request.query.get("product_id"))) {
            return pipo(1002, "order not found", null);
        }
        boolean paid = order.getString("pay_status").equals("pay_success");
        return pipo(0, "success", subscription ? new JSONObject().put("SubsInfo", new JSONObject().put("Status", paid ? 1 : 0))
                : new JSONObject().put("status", paid ? "Success" : "Processing"));
    }

    private static String signature(String user, long timestamp, String biz) {
        return Integer.toHexString(Objects.hash(MERCHANT_ID, user, timestamp, biz));
    }

    /** The payment server's answer envelope. */
    private static String pipo(int code, String message, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("error_code", code).put("message", message);
        return (data == null ? json : json.put("data", data)).toString();
    }
}
