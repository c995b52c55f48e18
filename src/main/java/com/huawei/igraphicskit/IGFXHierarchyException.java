package com.huawei.igraphicskit;

/**
 * Exception thrown as a result of a composition hierarchy conflict, such as when trying to add a node under a different scene graph than the one it currently belongs to.
 */
public class IGFXHierarchyException extends Exception {
  /**
   * Checked exception, so callers must catch or declare it. The constructors only forward to
   * Exception.
   */
  public IGFXHierarchyException() {
    super();
  }

  public IGFXHierarchyException(String message) {
    super(message);
  }

  public IGFXHierarchyException(String message, Throwable cause) {
    super(message, cause);
  }

  public IGFXHierarchyException(Throwable cause) {
    super(cause);
  }
}
