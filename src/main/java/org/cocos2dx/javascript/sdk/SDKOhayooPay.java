/*
 * Bridges the game's JavaScript layer to the pay SDK's PayProvider. Script calls the static
 * methods to start purchases, read cached store details and query or confirm orders. The listener
 * that init registers fills the singleton's maps and reports back by evaluating Manager.Pay
 * functions on the GL thread. Product and subscription details exist only after the SDK delivers
 * them through its detail callbacks, so until then the purchase methods and info getters return an
 * error or an empty string. Orders handed to script are kept by order id, so updateOrderDelivery
 * can find the PayOrder again.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.adapter.AdapterInfo;
import com.bytedance.game.sdk.pay.PayListener;
import com.bytedance.game.sdk.pay.PayOrder;
import com.bytedance.game.sdk.pay.PayProvider;
import com.bytedance.game.sdk.pay.ProductDetails;
import com.bytedance.game.sdk.pay.PurchaseKey;
import com.bytedance.game.sdk.pay.SubscriptionDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKOhayooPay {
    /**
     * Lazily created shared instance that every static entry point reaches through getInstance.
     */
    private static SDKOhayooPay mInstace;

    /**
     * Set only in onInitResult, to true when the SDK reports code 0; the info getters call init
     * again while it is false.
     */
    private boolean mIsInited;

    /**
     * Keyed by product id and fully replaced on each successful product details callback; newPay
     * and getProductInfo read from it.
     */
    private Map<String, ProductDetails> product = new HashMap<>();
    /**
     * Keyed by product id and replaced on each successful subscription details callback;
     * queryOrders also uses membership here to choose which order query to run.
     */
    private Map<String, SubscriptionDetails> productSubscription = new HashMap<>();
    /**
     * Undelivered orders from the last successful query, keyed by order id, so updateOrderDelivery
     * can turn an id from script back into a PayOrder.
     */
    private Map<String, PayOrder> waitOrders = new HashMap<>();
    /**
     * Unpaid orders from the last successful unpaid-order query, keyed by order id.
     */
    private Map<String, PayOrder> gracePeriodOrders = new HashMap<>();

    public static SDKOhayooPay getInstance() {
        if (mInstace == null) {
            mInstace = new SDKOhayooPay();
        }
        return mInstace;
    }

    public SDKOhayooPay() {
    }

    /**
     * Results arrive asynchronously through the listener's callbacks, and most of them forward a
     * non-zero code to script through error.
     */
    public void init() {
        PayProvider.get().registerObserver(new PayListener() {
            @Override
            public void onInitResult(AdapterInfo adapterInfo) {
                // Code 0 means success throughout this listener.
                mIsInited = adapterInfo.getCode() == 0;
                if (adapterInfo.getCode() == 0) {
                    System.out.println("---->onInitCallback ");
                    // After a successful init, the listed one-time product ids go to
                    // consumePurchases and acknowledgePurchases gets an empty id list. The
                    // unpaid-order query's answer arrives in onUnpaidOrdersResult.
                    PayProvider.get().consumePurchases("store_bag_daily", "store_bag_novice", "store_gem_0", "store_gem_1", "store_gem_2", "store_gem_3", "store_gem_4", "store_gem_5");
                    PayProvider.get().acknowledgePurchases(new String[0]);
                    PayProvider.get().queryUnpaidOrders();
                } else {
                    System.out.println("---->onInitCallback error :" + adapterInfo.getCode() + "," + adapterInfo.getMessage());
                    error(adapterInfo);
                }
            }

            @Override
            public void onPayResult(AdapterInfo adapterInfo, PurchaseKey purchaseKey) {
                System.out.println("---->onPayCallback error :" + adapterInfo.getCode() + "," + adapterInfo.getMessage());
                if (adapterInfo.getCode() != 0) {
                    error(adapterInfo);
                    return;
                }
                ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // jsString turns the product id into a quoted JS literal, so an id such as
                        // a"b arrives as "a\"b" and cannot break the evaluated expression.
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Pay._onPaySuccess(" + jsString(purchaseKey.getProductId()) + ");");
                    }
                });
            }

            @Override
            public void onOrderAcknowledged(AdapterInfo adapterInfo, PurchaseKey purchaseKey) {

            }

            @Override
            public void onProductDetailsResult(AdapterInfo adapterInfo, List<ProductDetails> products) {
                if (adapterInfo.getCode() == 0) {
                    // Clearing first means that a product missing from the newest list can no
                    // longer be bought or looked up.
                    product.clear();
                    for (ProductDetails item : products) {
                        product.put(item.getProductId(), item);
                    }
                    System.out.println("---->product " + product.toString());
                } else {
                    error(adapterInfo);
                }
            }

            @Override
            public void onSubscriptionDetailsResult(AdapterInfo adapterInfo, List<SubscriptionDetails> subscriptions) {
                if (adapterInfo.getCode() == 0) {
                    productSubscription.clear();
                    for (SubscriptionDetails subscription : subscriptions) {
                        productSubscription.put(subscription.getProductId(), subscription);
                    }
                    System.out.println("---->productSubscription " + productSubscription.toString());
                } else {
                    error(adapterInfo);
                }
            }

            @Override
            public void onExtraPayResult(AdapterInfo adapterInfo, PurchaseKey purchaseKey) {
                if (adapterInfo.getCode() == 0) {
                    // A successful extra payment triggers a fresh undelivered-order query, which
                    // reports to script through onUndeliveredOrdersResult.
                    PayProvider.get().queryUndeliveredOrders();
                } else {
                    error(adapterInfo);
                }
            }

            @Override
            public void onUndeliveredOrdersResult(AdapterInfo adapterInfo, List<PayOrder> orders) {
                if (adapterInfo.getCode() == 0) {
                    // The map is rebuilt from scratch so it mirrors exactly the latest list;
                    // orders absent from this answer drop out.
                    waitOrders.clear();

                    JSONArray orderList = new JSONArray();
                    for (PayOrder order : orders) {
                        waitOrders.put(order.getOrderId(), order);
                        JSONObject object = new JSONObject();
                        // If an order's fields fail to serialize, it is left out of the array but
                        // stays in waitOrders, because the map entry is written first.
                        try {
                            object.put("productId", order.getProductId());
                            object.put("orderId", order.getOrderId());
                            orderList.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    System.out.println("---->waitOrders " + orderList.toString());

                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole array is passed as one quoted string. For example,
                            // [{"productId":"store_gem_0","orderId":"a1"}] arrives as
                            // "[{\"productId\":\"store_gem_0\",...}]", so script must parse it a
                            // second time.
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Pay._waitOrders(" + jsString(orderList.toString()) + ");");
                        }
                    });
                } else {
                    error(adapterInfo);
                }
            }

            @Override
            public void onUnpaidOrdersResult(AdapterInfo adapterInfo, List<PayOrder> orders) {
                if (adapterInfo.getCode() == 0) {
                    gracePeriodOrders.clear();

                    JSONArray orderList = new JSONArray();
                    for (PayOrder order : orders) {
                        gracePeriodOrders.put(order.getOrderId(), order);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("productId", order.getProductId());
                            object.put("orderId", order.getOrderId());
                            orderList.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same double encoding as the undelivered list but calls a
                            // separate script handler.
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Pay._gracePeriodOrders(" + jsString(orderList.toString()) + ");");
                        }
                    });
                } else {
                    error(adapterInfo);
                }
            }

            @Override
            public void onDeliveryResult(AdapterInfo adapterInfo) {
                if (adapterInfo.getCode() == 0) {

                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Carries no order data; script only learns that a delivery result
                            // succeeded.
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Pay._onPayComplete();");
                        }
                    });
                } else {
                    error(adapterInfo);
                }
            }
        });
    }

    /**
     * Reports any failure to Manager.Pay._onPayError as a single string that combines the code and
     * the message.
     */
    private void error(AdapterInfo adapterInfo) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Code and message are joined before quoting, so code -999 with "Store information
                // acquisition failed" reaches script as the one argument "-999, Store information
                // acquisition failed".
                Cocos2dxJavascriptJavaBridge.evalString("Manager.Pay._onPayError(" + jsString(adapterInfo.getCode() + ", " + adapterInfo.getMessage()) + ");");
            }
        });
    }

    /**
     * Produces a double-quoted, escaped JSON string literal for embedding in evaluated script.
     * U+2028 and U+2029 are escaped explicitly because older JavaScript treats them as line
     * terminators, which would end a string literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    //创建一次性购买
    public static void newPay(String productID) {
        // Only products already cached by onProductDetailsResult can be bought. An unknown or
        // not-yet-loaded id is reported with the local code -999 and never reaches the SDK.
        ProductDetails productDetails = getInstance().product.get(productID);
        if (productDetails == null) {
            getInstance().error(new AdapterInfo() {
                @Override
                public int getCode() {
                    return -999;
                }

                @Override
                public String getMessage() {
                    return "Store information acquisition failed";
                }
            });
            return;
        }
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // The purchase outcome arrives later through onPayResult, not as a return value.
        PayProvider.get().purchaseProduct(activity, productDetails);
    }

    //创建订阅购买
    public static void newSubsPay(String productID) {
        // Applies the same guard as newPay, checked against the subscription cache.
        SubscriptionDetails productDetails = getInstance().productSubscription.get(productID);
        if (productDetails == null) {
            getInstance().error(new AdapterInfo() {
                @Override
                public int getCode() {
                    return -999;
                }

                @Override
                public String getMessage() {
                    return "Store information acquisition failed";
                }
            });
            return;
        }
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        PayProvider.get().subscribe(activity, productDetails);
    }

    //获取一次性内购的内购信息
    public static String getProductInfo(String productId) {
        // Calling init here cannot help this call, because any details the registration produces
        // arrive asynchronously after the lookup below.
        if (!getInstance().mIsInited) {
            getInstance().init();
        }
        ProductDetails product = getInstance().product.get(productId);
        // An empty string, not null, tells script that the product is unknown or not loaded yet.
        if (product == null)
            return "";
        // The result looks like {"productId":"store_gem_0","title":...,"price":...}, with each
        // value as the SDK supplies it.
        JSONObject object = new JSONObject();
        try {
            object.put("productId", product.getProductId());
            object.put("title", product.getTitle());
            object.put("description", product.getDescription());
            object.put("price", product.getPrice());
            object.put("originalPrice", product.getOriginalPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //获取订阅内购的内购信息
    public static String getSubsProductInfo(String productId) {
        // Performs the same lazy init and cache lookup as getProductInfo, against subscription
        // details.
        if (!getInstance().mIsInited) {
            getInstance().init();
        }
        SubscriptionDetails product = getInstance().productSubscription.get(productId);
        if (product == null)
            return "";
        JSONObject object = new JSONObject();
        try {
            object.put("productId", product.getProductId());
            object.put("title", product.getTitle());
            object.put("description", product.getDescription());
            object.put("price", product.getPrice());
            object.put("originalPrice", product.getOriginalPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //更新订单发货状态
    public static void updateOrderDelivery(String orderId) {
        // The id must come from the latest _waitOrders list, since the map holds only orders from
        // the most recent undelivered query.
        PayOrder order = getInstance().waitOrders.get(orderId);
        // Sets the order's delivery status to the string "delivery_success".
        PayProvider.get().updateDeliveryStatus(order, "delivery_success");
    }

    //查询未发货订单
    public static void queryGoodsUndeliveryOrders() {
        // The answer arrives in onUndeliveredOrdersResult, which replaces waitOrders and calls
        // _waitOrders.
        PayProvider.get().queryUndeliveredOrders();
    }

    public static void queryOrders(String productId) {
        // An id found among the cached subscriptions triggers the unpaid-order query. Any other
        // id, such as "store_gem_0" or a subscription whose details have not loaded yet, triggers
        // the undelivered-order query.
        if (getInstance().productSubscription.get(productId)!= null) {
            PayProvider.get().queryUnpaidOrders();
        } else {
            PayProvider.get().queryUndeliveredOrders();
        }
    }
}
