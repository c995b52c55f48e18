/* Stand-in for the phone framework's error for an extension API the device lacks. */
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
