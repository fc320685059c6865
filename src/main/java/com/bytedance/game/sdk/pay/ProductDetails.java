/*
 * Holds a value copy of a billing-library product, one field per getter, taken when it is
 * constructed. fromList maps a whole result list, and equality and hashing use the product id
 * only, so a HashSet keeps one entry per id no matter the price or title.
 */
package com.bytedance.game.sdk.pay;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductDetails {
  private String productId;
  private String type;
  private String price;
  private long priceAmountMicros;
  private String priceCurrencyCode;
  private String originalPrice;
  private long originalPriceAmountMicros;
  private String title;
  private String description;

  /**
   * Package-private: instances come only from billing results and are built by reading each source
   * getter once.
   */
  ProductDetails(com.bytedance.billing.model.ProductDetails pipoDetails) {
    productId = pipoDetails.getProductId();
    type = pipoDetails.getType();
    price = pipoDetails.getPrice();
    priceAmountMicros = pipoDetails.getPriceAmountMicros();
    priceCurrencyCode = pipoDetails.getPriceCurrencyCode();
    originalPrice = pipoDetails.getOriginalPrice();
    originalPriceAmountMicros = pipoDetails.getOriginalPriceAmountMicros();
    title = pipoDetails.getTitle();
    description = pipoDetails.getDescription();
  }

  /**
   * A null or empty input gives a new empty list, never null, and the elements keep the input
   * order.
   */
  static List<ProductDetails> fromList(List<com.bytedance.billing.model.ProductDetails> list) {
    List<ProductDetails> details = new ArrayList<>();
    if (list != null && list.size() > 0) {
      for (com.bytedance.billing.model.ProductDetails productDetails : list) {
        details.add(new ProductDetails(productDetails));
      }
    }
    return details;
  }

  public String getProductId() {
    return productId;
  }

  public String getType() {
    return type;
  }

  public String getPrice() {
    return price;
  }

  public long getPriceAmountMicros() {
    return priceAmountMicros;
  }

  public String getPriceCurrencyCode() {
    return priceCurrencyCode;
  }

  public String getOriginalPrice() {
    return originalPrice;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ProductDetails that = (ProductDetails) o;
    // Only the id is compared, so the same product seen at two different prices counts as equal.
    return productId.equals(that.productId);
  }

  @Override
  public int hashCode() {
    // This hash uses the same single field as equals, which keeps HashSet lookups consistent with
    // it.
    return Objects.hash(productId);
  }

  @Override
  public String toString() {
    // String fields are printed in quotes and numbers without; a null field prints as 'null'.
    return "{"
      + "productId="
      + "'"
      + productId
      + "'"
      + ", type="
      + "'"
      + type
      + "'"
      + ", price="
      + "'"
      + price
      + "'"
      + ", priceAmountMicros="
      + priceAmountMicros
      + ", priceCurrencyCode="
      + "'"
      + priceCurrencyCode
      + "'"
      + ", originalPrice="
      + "'"
      + originalPrice
      + "'"
      + ", originalPriceAmountMicros="
      + originalPriceAmountMicros
      + ", title="
      + "'"
      + title
      + "'"
      + ", description="
      + "'"
      + description
      + "'"
      + "}";
  }
}
