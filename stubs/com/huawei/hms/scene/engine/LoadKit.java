/* Stand-in for the 3D scene renderer's loader: there is no library to load, so it reports success at once. */
package com.huawei.hms.scene.engine;

import android.content.Context;

public class LoadKit {
    private LoadKit() {
    }

    public static void initialize(Context context, Callback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public interface Callback {
        void onInitialized();

        void onException(Throwable throwable);
    }
}
