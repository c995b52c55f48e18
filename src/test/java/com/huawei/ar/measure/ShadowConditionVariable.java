package com.huawei.ar.measure;

import android.os.ConditionVariable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * A timed wait on a ConditionVariable lasts at most its time on the wall clock. The framework's
 * wait counts on SystemClock, which stands still under Robolectric while the main thread waits, so
 * a wait for the GL thread (that the host plays on the main thread between calls) never ended;
 * here it ends as on a device when the GL thread doesn't answer in time.
 */
@Implements(ConditionVariable.class)
public class ShadowConditionVariable {
    @RealObject
    private ConditionVariable mReal;

    @Implementation
    protected boolean block(long timeoutMs) {
        if (timeoutMs == 0) {
            mReal.block();
            return true;
        }
        synchronized (mReal) {
            long end = System.nanoTime() + timeoutMs * 1000000L;
            long left = timeoutMs;
            while (!isOpen() && left > 0) {
                try {
                    mReal.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                left = (end - System.nanoTime()) / 1000000L;
            }
            return isOpen();
        }
    }

    private boolean isOpen() {
        return ReflectionHelpers.getField(mReal, "mCondition");
    }
}
