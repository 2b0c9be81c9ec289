/*
 * Copies the fields of a billing SkuDetails into a plain value object for callers, and reads the
 * currency code out of the raw product JSON.
 */
package com.evrania.sdk.google.iab.entity;

import com.evrania.sdk.google.iab.gutils.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SKU product detail public class in user.
 * 
 * 
 */
public class GoogleIabProduct {
    String mType;
    String mItemType;
    String mSku;
    String mTitle;
    String mPrice;
    String mDescription;
    String mJson;
    String mPriceCurrencyCode;

    /**
     * Every field except the currency comes straight from the SkuDetails getters. The currency
     * needs the raw JSON to be parsed.
     */
    public GoogleIabProduct(SkuDetails skuDetails) {
        mItemType = skuDetails.getType();
        mSku = skuDetails.getSku();
        mTitle = skuDetails.getTitle();
        mPrice = skuDetails.getPrice();
        mDescription = skuDetails.getDescription();
        mJson = skuDetails.getJson();
        JSONObject jsonObject;
        try {
            // If the JSON cannot be parsed, the exception is only printed and mPriceCurrencyCode
            // stays null.
            jsonObject = new JSONObject(mJson);
            if (jsonObject != null) {
                // optString gives "" rather than null when the JSON has no price_currency_code
                // key.
                mPriceCurrencyCode = jsonObject.optString("price_currency_code", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mItemType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getJson() {
        return mJson;
    }

    @Override
    public String toString() {
        return "IabProductDetails:" + mJson;
    }
}
