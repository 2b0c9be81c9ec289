/*
 * Wraps an Android Bundle of result data; getData returns it, setData replaces it, and the
 * no-argument constructor leaves it null.
 */
package com.evrania.sdk.facebook.entity;

import android.os.Bundle;

public class FbInviteResult {

    private Bundle bundle;

    public FbInviteResult() {
        super();
    }

    public FbInviteResult(Bundle bundle) {
        super();
        this.bundle = bundle;
    }

    public Bundle getData() {
        return bundle;
    }

    public void setData(Bundle bundle) {
        this.bundle = bundle;
    }


}
