/*
 * Describes one completed billing purchase. It serves two purposes. As a BaseRequest, it sends the
 * cno, signature, order JSON, adref and missed flag to the server as a signed request. Through
 * toContenValues and buildPayResultFromCursor, it is stored and reloaded, using one fixed set of
 * column names for both.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 支付信息实体类
 * 
 * 
 */
public class R2PayResult extends BaseRequest {

    /**
     * These keys are the same as the "gameid" and "adref" keys in BaseRequest, so the values put
     * here replace the device-derived ones.
     */
    private String _GAMEID = "gameid";
    private String _CNO = "cno";
    private String _SIGNATURE = "signature";
    private String _ORDER_JSON = "order_json";
    private String _ADREF = "adref";
    private String _MISSED = "missed";

    /**
     * 商品ID
     */
    private String productId;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 游戏ID
     */
    private String gameId;
    /**
     * 通知游戏服务器的平台订单号
     */
    private String cno;

    /**
     * iab的支付订单号
     */
    private String iabOrderId;

    /**
     * iab的支付orderjson元数据
     */
    private String originalJson;
    /**
     * iab的支付orderjson签名
     */
    private String signature;
    /**
     * iab的支付订单时间
     */
    private String timestamp;
    /**
     * 推广参数
     */
    private String adref;

    /**
     * 支付状态,whether is missed
     */
    private String missed;

    public R2PayResult(Context context, String productId, String userId,
            String gameId, String cno, String iabOrderId, String originalJson,
            String signature, String adref, String missed) {
        super(context);
        this.productId = productId;
        this.userId = userId;
        this.iabOrderId = iabOrderId;
        this.gameId = gameId;
        this.cno = cno;
        this.signature = signature;
        this.originalJson = originalJson;
        this.adref = adref;
        this.missed = missed;
    }

    @Override
    protected RequestParamMap buildRequestParams() {
        // super must run first so the purchase fields can replace the common ones. Because
        // RequestParamMap skips empty values, a gameId of "" leaves the base gameid from
        // DeviceInfoUtil in place. productId, userId and iabOrderId are not sent at all; they
        // appear only in the stored columns.
        RequestParamMap map = super.buildRequestParams();
        map.put(_GAMEID, this.gameId);
        map.put(_ADREF, this.adref);
        map.put(_CNO, this.cno);
        map.put(_SIGNATURE, this.signature);
        map.put(_ORDER_JSON, this.originalJson);
        map.put(_MISSED, this.missed);
        return map;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getCno() {
        return cno;
    }

    public String getIabOrderId() {
        return iabOrderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getadref() {
        return adref;
    }

    public String getMissed() {
        return missed;
    }

    /**
     * Each column name here must be the same literal read back in buildPayResultFromCursor,
     * including "pruchase_signature" exactly as spelled.
     */
    public ContentValues toContenValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("order_id", iabOrderId);
        contentValues.put("product_id", productId);
        contentValues.put("user_id", userId);
        contentValues.put("original_json", originalJson);
        contentValues.put("pruchase_signature", signature);
        contentValues.put("game_id", gameId);
        contentValues.put("cno_id", cno);
        contentValues.put("adref", adref);
        contentValues.put("missed", missed);
        return contentValues;
    }

    @Override
    public String toString() {
        return "R2PayResult [productId=" + productId + ", userId=" + userId
                + ", gameId=" + gameId + ", cno=" + cno + ", iabOrderId="
                + iabOrderId + ", originalJson=" + originalJson
                + ", signature=" + signature + ", timestamp=" + timestamp 
                + ", adref = " + adref + ", missed = " + missed + "]";
    }

    public static R2PayResult buildPayResultFromCursor(Context context,
            Cursor cursor) {
        // The caller positions the cursor on the row to read. A null cursor or one past the end
        // gives null.
        if (cursor == null || cursor.isAfterLast()) {
            return null;
        }

        R2PayResult payInfo = null;
        try {
            // Each value starts as "" and keeps that when its column is absent from the cursor.
            String productId = "";
            String userId = "";
            String gameId = "";
            String cno = "";
            String iabOrderId = "";

            String originalJson = "";
            String signature = "";
            String glreferrer = "";
            String missed = "";

            int tOrderIdIndex = cursor
                    .getColumnIndex("order_id");
            if (tOrderIdIndex >= 0) {
                iabOrderId = cursor.getString(tOrderIdIndex);
            }

            int tProductIdIndex = cursor
                    .getColumnIndex("product_id");
            if (tProductIdIndex >= 0) {
                productId = cursor.getString(tProductIdIndex);
            }

            int tUserIdIndex = cursor.getColumnIndex("user_id");
            if (tUserIdIndex >= 0) {
                userId = cursor.getString(tUserIdIndex);
            }

            int tGameIdIndex = cursor.getColumnIndex("game_id");
            if (tGameIdIndex >= 0) {
                gameId = cursor.getString(tGameIdIndex);
            }

            int tCnoIndex = cursor.getColumnIndex("cno_id");
            if (tCnoIndex >= 0) {
                cno = cursor.getString(tCnoIndex);
            }

            int tOriginalJsonIndex = cursor
                    .getColumnIndex("original_json");
            if (tOriginalJsonIndex >= 0) {
                originalJson = cursor.getString(tOriginalJsonIndex);
            }

            int tSignatureIndex = cursor
                    .getColumnIndex("pruchase_signature");
            if (tSignatureIndex >= 0) {
                signature = cursor.getString(tSignatureIndex);
            }

            // The "adref" column feeds the constructor's adref argument.
            int tGlreferrerIndex = cursor
                    .getColumnIndex("adref");
            if (tGlreferrerIndex >= 0) {
                glreferrer = cursor.getString(tGlreferrerIndex);
            }

            int tOrderoffIndex = cursor
                    .getColumnIndex("missed");
            if (tOrderoffIndex >= 0) {
                missed = cursor.getString(tOrderoffIndex);
            }

            payInfo = new R2PayResult(context, productId, userId, gameId, cno,
                    iabOrderId, originalJson, signature, glreferrer, missed);
        } catch (Exception e) {
            // Any exception during the read gives null rather than a partly built result.
            payInfo = null;
        }
        return payInfo;
    }

}
