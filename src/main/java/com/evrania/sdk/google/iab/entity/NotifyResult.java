/*
 * Three outcomes of reporting a payment to the server: the report failed, the report was accepted
 * but failed validation, or it was accepted and validated.
 */
package com.evrania.sdk.google.iab.entity;

/**
 * 服务器通知付款结果的枚举类，用来标识操作结果
 * 
 * 
 */
public enum NotifyResult {

    /**
     * 通知失败
     */
    FAILED,

    /**
     * 通知成功，但是验证失败
     */
    SUCCESS_BUT_INVALID,

    /**
     * 通知成功，并且验证成功
     */
    SUCCESS_AND_VALID;

    /**
     * 判断是否成功
     * 
     * @return
     */
    public boolean isSuccss() {
        // Both accepted outcomes count as success here, even when validation failed; use isValid
        // to tell them apart.
        return this == SUCCESS_AND_VALID || this == SUCCESS_BUT_INVALID;
    }

    /**
     * 判断是否验证成功
     * 
     * @return
     */
    public boolean isValid() {
        return this == SUCCESS_AND_VALID;
    }
}
