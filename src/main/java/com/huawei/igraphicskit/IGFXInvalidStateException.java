package com.huawei.igraphicskit;

/**
 * Exception thrown as a result of trying to perform an action on a non-initialized object.
 */
public class IGFXInvalidStateException extends Exception {
  /**
   * Checked exception, and all constructors just forward message and cause to Exception.
   */
  public IGFXInvalidStateException() {
    super();
  }

  public IGFXInvalidStateException(String message) {
    super(message);
  }

  public IGFXInvalidStateException(String message, Throwable cause) {
    super(message, cause);
  }

  public IGFXInvalidStateException(Throwable cause) {
    super(cause);
  }
}
