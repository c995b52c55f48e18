/* Stand-in for the AR engine's face health listener: the session calls it while face tracking runs. */
package com.huawei.hiar.listener;

import java.util.EventListener;
import java.util.EventObject;

public interface FaceHealthServiceListener extends EventListener {
    void handleEvent(EventObject eventObject);

    void handleProcessProgressEvent(int progress);
}
