/* Stand-in for the security library's intent wrapper: a copy of the wrapped intent (the app calls none of its safe extra getters, so none are written). */
package com.huawei.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }
}
