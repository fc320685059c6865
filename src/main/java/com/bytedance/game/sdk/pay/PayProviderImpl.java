/*
 * Connects the game's pay API to the PipoManager billing client. Registering an observer waits for
 * GameSdkInitializer to report ready. It then stores the one PayListener and, only when a device
 * id exists, configures the billing client once per process. Purchases and subscriptions first ask
 * the server through PayApi for a signed order, then give PipoManager.pay a PayRequest built from
 * that signature. PipoListener wraps billing results as PayResult and PurchaseKey, forwards them
 * to the stored observer and caches queried details, while NetworkBridge and EventLogger route the
 * client's HTTP calls and events back through PayApi and AppLog. Methods that report results read
 * payObserver, so the observer must be bound before they are called.
 */
package com.bytedance.game.sdk.pay;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.GameSdkInitializer;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.net.api.BaseResult;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.internal.util.PackageUtil;
import com.bytedance.game.sdk.internal.util.Preconditions;
import com.bytedance.pipo.billing.AppInfo;
import com.bytedance.pipo.billing.PipoConfig;
import com.bytedance.pipo.billing.PipoManager;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.BillingStateListener;
import com.bytedance.billing.model.OrderInfo;
import com.bytedance.billing.model.PayRequest;
import com.bytedance.billing.model.PurchaseCallback;
import com.bytedance.billing.model.RequestSender;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.billing.model.SkuDetails;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

class PayProviderImpl implements PayService {
  /**
   * Static, so it is shared by all instances; it turns true on the first bind that finds a device
   * id and never goes back to false.
   */
  private static final AtomicBoolean sInitialized = new AtomicBoolean(false);
  /**
   * Holds a single observer; each bind replaces it, and every callback, including those from
   * PipoListener, reads the current value when it fires.
   */
  private PayListener payObserver;
  /**
   * Filled by PipoListener when detail queries return. Because ProductDetails equality uses only
   * the product id, a repeated query adds no duplicate entries.
   */
  private Set<ProductDetails> productDetails = new HashSet<>();
  /**
   * SubscriptionDetails equality compares the raw JSON text, so an entry with the same id but
   * changed JSON is added as a second element.
   */
  private Set<SubscriptionDetails> subscriptionDetails = new HashSet<>();

  @Override
  public void registerObserver(final PayListener observer) {
    // A null observer fails here at once, while the binding itself is deferred to the ready
    // callback; until then payObserver is unset or still holds the previous observer.
    Preconditions.checkNotNull(observer, "PayObserver can not be null.");
    GameSdkInitializer.whenDidReady(new GameSdkInitializer.DidReadyListener() {
      @Override
      public void onReady() {
        bindObserver(observer);
      }
    });
  }

  private void bindObserver(PayListener observer) {
    // The observer is stored before the device-id check, so it still gets later callbacks even on
    // the DEVICE_ID_MISSING path.
    payObserver = observer;
    // With an empty AppLog.getDid() the observer gets DEVICE_ID_MISSING. sInitialized stays false, so a later
    // registration can still start billing.
    if (TextUtils.isEmpty(AppLog.getDid())) {
      if (observer != null) {
        observer.onInitResult(BaseResult.DEVICE_ID_MISSING);
      }
      return;
    }
    // The billing client is set up only once per process.
    if (sInitialized.compareAndSet(false, true)) {
      initPipo();
    }
  }

  /**
   * Product ids are passed on as given. A call with no arguments passes an empty list.
   */
  @Override
  public void consumePurchases(String... productIds) {
    PipoManager.getInstance().consume(Arrays.asList(productIds));
  }

  @Override
  public void acknowledgePurchases(String... productIds) {
    // Like consumePurchases, the ids go to the billing client as a list, and no result is reported
    // from this method.
    PipoManager.getInstance().acknowledge(Arrays.asList(productIds));
  }

  @Override
  public void purchaseProduct(final Activity activity, final ProductDetails details) {
    // Argument errors are not thrown; they reach the observer synchronously with code 1 and a null
    // PurchaseKey.
    if (activity == null) {
      payObserver.onPayResult(new PayResult(1, "Activity can not be null"), null);
      return;
    }
    if (details == null) {
      payObserver.onPayResult(new PayResult(1, "LGProductDetails can not be null"), null);
      return;
    }
    // Two steps: the server signs an order first, and the billing client is started only from the
    // success callback.
    PayApi.requestSignedProduct(details, new BidRequestCallback<PaySignInfo>() {
      @Override
      public void onSuccess(PaySignInfo signInfo) {
        Logger.log("Create order success, start new pay.");
        // Every field except the device id comes from the server's signed answer;
        // setSubscription(false) marks a one-time product, unlike subscribe.
        PayRequest payRequest =
          new PayRequest()
            .setSign(signInfo.getSign())
            .setMerchantId(signInfo.getMerchantId())
            .setTimestamp(signInfo.getTimestamp())
            .setUid(signInfo.getMerchantUserId())
            .setDid(AppLog.getDid())
            .setSubscription(false)
            .setBizContent(signInfo.getBizContent());
        // Nothing is reported to the observer on success here; the payment outcome comes later
        // through PipoListener.
        PipoManager.getInstance().pay(activity, payRequest);
      }

      @Override
      public void onFailure(int code, String message) {
        Logger.log("Create order failed. Code = " + code + " Message = " + message);
        // No billing order exists yet, so the PurchaseKey is built from the requested product id
        // alone.
        payObserver.onPayResult(new PayResult(code, message), new PurchaseKey(details.getProductId()));
      }
    }, false);
  }

  @Override
  public void subscribe(final Activity activity, final SubscriptionDetails details) {
    if (activity == null) {
      payObserver.onPayResult(new PayResult(1, "Activity can not be null"), null);
      return;
    }
    if (details == null) {
      payObserver.onPayResult(new PayResult(1, "LGSubscriptionDetails can not be null"), null);
      return;
    }
    PayApi.requestSignedSubscription(details, new BidRequestCallback<PaySignInfo>() {
      @Override
      public void onSuccess(PaySignInfo signInfo) {
        Logger.log("Create order success, start new pay.");
        PayRequest payRequest =
          new PayRequest()
            .setSign(signInfo.getSign())
            .setMerchantId(signInfo.getMerchantId())
            .setTimestamp(signInfo.getTimestamp())
            .setUid(signInfo.getMerchantUserId())
            .setDid(AppLog.getDid())
            .setSubscription(true)
            .setBizContent(signInfo.getBizContent());
        PipoManager.getInstance().pay(activity, payRequest);
      }

      @Override
      public void onFailure(int code, String message) {
        Logger.log("Create order failed. Code = " + code + " Message = " + message);
        payObserver.onPayResult(new PayResult(code, message), new PurchaseKey(details.getProductId()));
      }
    }, false);
  }

  @Override
  public void queryUndeliveredOrders() {
    // On success the server's list is passed with PayResult.SUCCESS; on failure the list is null,
    // so observers must allow for that.
    PayApi.queryUndeliveredOrders(new BidRequestCallback<List<PayOrder>>() {
      @Override
      public void onSuccess(List<PayOrder> payOrders) {
        payObserver.onUndeliveredOrdersResult(PayResult.SUCCESS, payOrders);
      }

      @Override
      public void onFailure(int code, String message) {
        payObserver.onUndeliveredOrdersResult(new PayResult(code, message), null);
      }
    });
  }

  @Override
  public void queryUnpaidOrders() {
    // Mirrors queryUndeliveredOrders, but reports through onUnpaidOrdersResult.
    PayApi.queryUnpaidOrders(new BidRequestCallback<List<PayOrder>>() {
      @Override
      public void onSuccess(List<PayOrder> payOrders) {
        payObserver.onUnpaidOrdersResult(PayResult.SUCCESS, payOrders);
      }

      @Override
      public void onFailure(int code, String message) {
        payObserver.onUnpaidOrdersResult(new PayResult(code, message), null);
      }
    });
  }

  @Override
  public void updateDeliveryStatus(PayOrder order, String deliveryStatus) {
    // A null order is rejected with code 40002 and no server call, while deliveryStatus is passed
    // on unchecked.
    if (order == null) {
      payObserver.onDeliveryResult(new PayResult(40002, "Wrong order."));
      return;
    }
    PayApi.updateDeliveryStatus(order, deliveryStatus, new BidRequestCallback<PayResult>() {
      @Override
      public void onSuccess(PayResult result) {
        // The PayResult returned by the server is dropped; success is always reported as
        // PayResult.SUCCESS.
        payObserver.onDeliveryResult(PayResult.SUCCESS);
      }

      @Override
      public void onFailure(int code, String message) {
        payObserver.onDeliveryResult(new PayResult(code, message));
      }
    });
  }

  /**
   * Runs once, from bindObserver. sInitialized is already true by then, so an exception here, such
   * as NumberFormatException from a non-numeric app log id, is not retried by later binds.
   */
  private void initPipo() {
    AppInfo logInfo = new AppInfo();
    logInfo.setAppId(Integer.parseInt(SdkGlobals.getConfig().getAppLogID()));
    logInfo.setAppName(PackageUtil.getAppName(SdkGlobals.getAppContext()));
    logInfo.setVersionName(PackageUtil.getVersionName(SdkGlobals.getAppContext()));
    // The version code is converted to text because AppInfo takes it as a String.
    logInfo.setVersionCode(String.valueOf(PackageUtil.getVersionCode(SdkGlobals.getAppContext())));
    logInfo.setDebug(true);
    // The config wires in three pieces: NetworkBridge sends the client's HTTP calls, EventLogger
    // sends its events, and PipoListener receives its results.
    PipoConfig billingConfig = new PipoConfig.Builder(
      (Application) SdkGlobals.getAppContext().getApplicationContext(), logInfo)
      .setDid(AppLog.getDid())
      .setIapKey(SdkGlobals.getConfig().getIapKey())
      .setHost("https://payment-api.example")
      .setRequestSender(new NetworkBridge())
      .setEventCallback(new EventLogger())
      .setStateListener(new PipoListener())
      .build();
    // The billing client is initialized here, and its init outcome comes back through
    // PipoListener.onBillingResult.
    PipoManager.getInstance().init(billingConfig);
  }

  /**
   * An inner, non-static class, so it can reach the enclosing instance's observer and detail
   * caches.
   */
  class PipoListener implements BillingStateListener {
    @Override
    public void onBillingResult(BillingResult billingResult) {
      payObserver.onInitResult(new PayResult(billingResult));
      Logger.log("PipoObserver  onInitCallback() pipoResult = " + billingResult);
    }

    @Override
    public void onPurchase(BillingResult billingResult, OrderInfo orderInfo) {
      payObserver.onPayResult(new PayResult(billingResult), new PurchaseKey(orderInfo));
      Logger.log("PipoObserver  onPayCallback() pipoResult = " + billingResult);
    }

    @Override
    public void onProductDetails(BillingResult billingResult, List<com.bytedance.billing.model.ProductDetails> list) {
      // fromList returns an empty list for a null list, so the cache and the observer never get
      // null; the log line guards the raw list separately.
      List<ProductDetails> details = ProductDetails.fromList(list);
      productDetails.addAll(details);
      payObserver.onProductDetailsResult(new PayResult(billingResult), details);
      Logger.log("PipoObserver  onQueryCallback() pipoResult = " + billingResult + " details size is = " + (list == null ? 0 : list.size()));
    }

    @Override
    public void onSkuDetails(BillingResult billingResult, List<SkuDetails> list) {
      // Converts each SkuDetails through its raw JSON, and an empty result is passed on just as it
      // is in onProductDetails.
      List<SubscriptionDetails> details = SubscriptionDetails.fromList(list);
      subscriptionDetails.addAll(details);
      payObserver.onSubscriptionDetailsResult(new PayResult(billingResult), details);
      Logger.log("PipoObserver  onQuerySubscriptionCallback() pipoResult = " + billingResult);
    }

    @Override
    public void onOrderUpdate(BillingResult billingResult, OrderInfo orderInfo) {
      // Order updates go to onExtraPayResult, kept apart from the purchase results sent by
      // onPurchase.
      payObserver.onExtraPayResult(new PayResult(billingResult), new PurchaseKey(orderInfo));
      Logger.log("PipoObserver  onExtraPayCallback() pipoResult = " + billingResult);
    }

    @Override
    public void onOrderAcknowledged(BillingResult billingResult, OrderInfo orderInfo) {
      // Unlike the other callbacks, this one forwards without writing a log line.
      payObserver.onOrderAcknowledged(new PayResult(billingResult), new PurchaseKey(orderInfo));
    }
  }

  /**
   * Passes each billing event and its metrics unchanged to AppLog.onEventV3.
   */
  static class EventLogger implements PurchaseCallback {
    @Override
    public void onResult(String event, JSONObject metrics) {
      AppLog.onEventV3(event, metrics);
    }
  }

  /**
   * The two-argument query becomes a GET and the form-map variant becomes a POST. The listener is
   * handed to PayApi, which delivers the response.
   */
  static class NetworkBridge implements RequestSender {
    @Override
    public void query(String url, ResponseListener listener) {
      PayApi.requestGet(url, listener);
    }

    @Override
    public void query(String url, Map<String, String> requestBody, ResponseListener listener) {
      PayApi.requestPost(url, requestBody, listener);
    }
  }
}
