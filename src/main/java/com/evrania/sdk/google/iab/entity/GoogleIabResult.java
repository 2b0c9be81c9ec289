/*
 * Holds the product id, the order server's cno and Google Play's order id. GoogleIabAct builds it
 * from the consumed purchase, and toString lists all three fields.
 */
package com.evrania.sdk.google.iab.entity;

/**
 * What a finished Google Play purchase hands the game.
 */
public class GoogleIabResult {

    private String productId;
    private String cno;
    private String iabOrderId;

    public GoogleIabResult(String productId, String cno, String iabOrderId) {
        this.productId = productId;
        this.cno = cno;
        this.iabOrderId = iabOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCno() {
        return cno;
    }

    public String getIabOrderId() {
        return iabOrderId;
    }

    @Override
    public String toString() {
        return "GoogleIabResult [productId=" + productId + ",cno=" + cno + ",iabOrderId=" + iabOrderId + "]";
    }
}
