/*
 * Signed request that places an order on the SDK server. It adds the product, user, server,
 * transaction and role ids to the common device fields from BaseRequest.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.Context;

public class R2PlaceOrder extends BaseRequest {

    private String _PRODUCTID = "productId";
    private String _USERID = "userid";
    private String _SERVERID = "server";
    private String _MOBILE_TRANSID = "mobile_transid";
    private String _ROLEID = "role";

    /**
     * 商品ID
     */
    private String productId = "";
    /**
     * 用户ID
     */
    private String userId = "";
    /**
     * 服务器ID
     */
    private String serverId = "";
    /**
     * 订单号
     */
    private String mobile_transid = "";

    /**
     * 角色ID
     */
    private String roleId = "";

    /**
     * The argument order is productId, userId, serverId, mobile_transid, roleId. Callers must pass
     * the transaction id before the role id, as R2GoogleIabApi does.
     */
    public R2PlaceOrder(Context context, String productId, String userId,
            String serverId, String mobile_transid, String roleId) {
        super(context);
        this.productId = productId;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.mobile_transid = mobile_transid;
    }

    @Override
    protected RequestParamMap buildRequestParams() {
        // The server field is sent as "server" and the role as "role". Any of these ids that is
        // null or empty is left out of both the request and the signature.
        RequestParamMap map = super.buildRequestParams();
        map.put(_PRODUCTID, this.productId);
        map.put(_USERID, this.userId);
        map.put(_SERVERID, this.serverId);
        map.put(_MOBILE_TRANSID, this.mobile_transid);
        map.put(_ROLEID, this.roleId);
        return map;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getMobile_transid() {
        return mobile_transid;
    }
}
