/*
 * Looks up localized login messages by resource name at runtime. Each public getter passes one
 * fixed string-resource name to a shared lookup. That lookup returns an empty string instead of
 * throwing when the context is null, the name is empty, or the name does not resolve to a positive
 * id. In the login fragment the result goes straight into a toast, so a missing resource shows an
 * empty toast rather than crashing.
 */
package com.evrania.sdk.r2login;

import android.content.Context;

import com.evrania.sdk.common.utils.ResourceIdUtil;

public class R2LoginStringFactory {
    /**
     * Context.getString throws Resources.NotFoundException for an unknown id, so the only caller
     * passes ids that are known to be positive.
     */
    private static String getStringByIntId(Context context, int int_id) {
        return context.getString(int_id);
    }

    private static String getStringByStringId(Context context, String string_id) {
        // Default result returned by every early exit and by an unresolved name.
        String s = "";
        if (context == null) {
            return s;
        }

        if (string_id == null || "".equals(string_id)) {
            return s;
        }

        int int_id = ResourceIdUtil.getStringId(context, string_id);
        // Only a positive id is read; zero or a negative value leaves the empty default.
        if (int_id > 0) {
            s = getStringByIntId(context, int_id);
        }

        return s;
    }

    /**
     * Each name must match a string resource exactly as written, since the lookup is by name; a
     * mismatch returns an empty string, not an error.
     */
    public static String getNoActiveNetworkError(Context context) {
        return getStringByStringId(context, "r2_login_no_active_network_error");
    }

    public static String getNetworkError(Context context) {
        return getStringByStringId(context, "r2_login_network_error");
    }

    public static String getUnknownError(Context context) {
        return getStringByStringId(context, "r2_login_unkonwn_error");
    }

    public static String getEmptyAccountError(Context context) {
        return getStringByStringId(context, "r2_login_empty_account_error");
    }

    public static String getEmptyPasswordError(Context context) {
        return getStringByStringId(context, "r2_login_empty_password_error");
    }

    public static String getUsernameOrPasswordError(Context context) {
        return getStringByStringId(context, "r2_login_username_or_password_error");
    }

    public static String getPasswordLengthError(Context context) {
        return getStringByStringId(context, "r2_login_password_length_error");
    }

    public static String getUsernameExistsError(Context context) {
        return getStringByStringId(context, "r2_login_username_exists_error");
    }

    public static String getUsernameFormatError(Context context) {
        return getStringByStringId(context, "r2_login_username_format_error");
    }

    public static String getPasswordFormatError(Context context) {
        return getStringByStringId(context, "r2_login_password_format_error");
    }

    public static String getEmptyEmailError(Context context) {
        return getStringByStringId(context, "r2_login_forget_empty_email_error");
    }

    public static String getEmailFormatError(Context context) {
        return getStringByStringId(context, "r2_login_forget_email_format_error");
    }

    public static String getEmailSentHint(Context context) {
        return getStringByStringId(context, "r2_login_forget_email_sent_hint");
    }

    public static String getUsernameOrPasswordNull(Context context) {
        return getStringByStringId(context, "r2_login_username_or_password_null");
    }

    public static String getCurrentGameAccountLinkAnotherR2Account(Context context) {
        // Resource-name lookup is case-sensitive, so the mixed case in these names must match the
        // resource entries.
        return getStringByStringId(context, "r2_currentGameAccount_link_another_R2Account");
    }

    public static String getCurrentR2AccountLinkAnotherGameAccount(Context context) {
        return getStringByStringId(context, "r2_currentR2Account_link_another_GameAccount");
    }

    public static String getCurrentR2AccountNotExists(Context context) {
        return getStringByStringId(context, "r2_currentR2Account_not_exists");
    }

    public static String getPasswordError(Context context) {
        return getStringByStringId(context, "r2_password_error");
    }

    public static String getAlreadyBoundThroughMailbox(Context context) {
        return getStringByStringId(context, "r2_already_bound_through_mailbox");
    }
}
