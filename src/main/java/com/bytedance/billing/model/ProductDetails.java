/*
 * Mutable product listing holding an identifier, a type, display strings for the current and
 * original price, their amounts as longs, a currency code, a title and a description. Every setter
 * returns this, so a listing can be built in one chained expression, and every getter returns the
 * stored value unchanged.
 */
package com.bytedance.billing.model;

public class ProductDetails {
    private String productId;
    private String type;
    private String price;

    /**
     * Set independently of the price string; nothing in this class checks that the number and the
     * text agree.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;

    /**
     * The original price and its amount form a second pair kept apart from price, so callers can
     * show both; again no consistency check is made.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;

    public String getProductId() {
        return productId;
    }

    public ProductDetails setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ProductDetails setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public String getType() {
        return type;
    }

    public ProductDetails setType(String type) {
        this.type = type;
        return this;
    }

    public ProductDetails setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductDetails setPrice(String price) {
        this.price = price;
        return this;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public ProductDetails setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public ProductDetails setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }
    public String getOriginalPrice() {
        return originalPrice;
    }

    public ProductDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public ProductDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two amounts are printed as plain
        // numbers, so unset strings show as 'null' and unset amounts as 0.
        return "{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", originalPriceAmountMicros=" + originalPriceAmountMicros +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
