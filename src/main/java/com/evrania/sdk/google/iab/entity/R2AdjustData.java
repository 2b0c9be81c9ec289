/*
 * Tracking data for one product: product id, token and amount. It can be turned into ContentValues
 * and rebuilt from a Cursor row using the same three column names.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * trakcing数据实体类
 * 
 * 
 */
public class R2AdjustData {
    /**
     * 追踪的商品ID
     */
    private String productId = "";

    /**
     * 分析用的token
     */
    private String trackToken = "";

    /**
     * 追踪的金额
     */
    private double trackAmount = 0.0;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTrackToken() {
        return trackToken;
    }

    public void setTrackToken(String trackToken) {
        this.trackToken = trackToken;
    }

    public double getTrackAmount() {
        return trackAmount;
    }

    public void setTrackAmount(double trackAmount) {
        this.trackAmount = trackAmount;
    }

    /**
     * 判断和指定R2AdjustData是否相同（productId相同）
     * 
     * @param adjustData
     * @return
     */
    public boolean isEqualsTo(R2AdjustData adjustData) {
        // Only the product ids are compared. The token and amount are ignored. A null or empty id
        // on the other object never matches, even when this object's id is also empty.
        boolean isEqual = false;
        if (adjustData != null) {
            String targetProductId = adjustData.getProductId();
            if (targetProductId != null
                    && !"".equals(targetProductId)
                    && targetProductId.equals(this.productId)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * 判断数据是否为空
     * 
     * @return
     */
    public boolean isEmpty() {
        // Data counts as empty when either the product id or the token is null or empty. The
        // amount is never checked, so an amount of 0.0 alone does not make it empty.
        return productId == null || "".equals(productId) || trackToken == null || "".equals(trackToken);
    }

    /**
     * 转化成ContentValues
     * 
     * @return
     */
    public ContentValues toContenValues() {
        // These column names must match the ones read in buildR2AdjustDataFromCursor, or a stored
        // row will come back with defaults.
        ContentValues contentValues = new ContentValues();
        contentValues.put("google_product_id", this.productId);
        contentValues.put("token", this.trackToken);
        contentValues.put("amount", this.trackAmount);
        return contentValues;
    }

    /**
     * 从Cursor创建R2AdjustData
     * 
     * @return
     */
    public static R2AdjustData buildR2AdjustDataFromCursor(Cursor cursor) {
        R2AdjustData data = null;
        // The caller must already have moved the cursor onto a row. A null cursor or one past the
        // last row gives null.
        if (cursor == null || cursor.isAfterLast()) {
            return data;
        }
        try {
            data = new R2AdjustData();
            int index = cursor.getColumnIndex("google_product_id");
            // If a column is missing, the field keeps its default: "" for the strings and 0.0 for
            // the amount.
            if (index >= 0) {
                data.setProductId(cursor.getString(index));
            }
            index = cursor.getColumnIndex("token");
            if (index >= 0) {
                data.setTrackToken(cursor.getString(index));
            }
            index = cursor.getColumnIndex("amount");
            if (index >= 0) {
                data.setTrackAmount(cursor.getDouble(index));
            }
        } catch (Exception e) {
            // Any failure while reading turns the whole result into null, not a partly filled
            // object.
            data = null;
        }
        return data;
    }

    @Override
    public String toString() {
        return "R2AdjustData [productId=" + productId + ", trackToken="
                + trackToken + ", trackAmount=" + trackAmount + "]";
    }

}
