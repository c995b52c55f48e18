/* Stand-in for the AR engine's exception of the same name: unchecked, unrelated to the other engine exceptions. */
package com.huawei.hiar.exceptions;

public class ARUnavailableClientSdkTooOldException extends RuntimeException {
}
