/*
 * Resolves one declared method once, by exact name and parameter types through a ReflectClass, and
 * calls it on demand with the Class object as receiver. A lookup or invocation failure, or a null
 * or void result, gives Optional.empty.
 */
package com.huawei.ar.measure.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * Reflect and invoke methods
 */
public class ReflectMethod {
    private static final String TAG = "OSGI_NCAM_" + (ReflectMethod.class.getSimpleName());

    private Class<?> mClazz;
    private Method mMethod;

    ReflectMethod(ReflectClass reflectClass, String methodName, Class<?>... parametersType) {
        mClazz = reflectClass.getClazz();
        // A missing class or method leaves a null field, so invokeS returns empty without trying.
        mMethod = reflectClass.getMethod(methodName, parametersType).orElse(null);
    }

    Optional<Object> invokeS(Object... params) {
        if ((mClazz == null) || (mMethod == null)) {
            return Optional.empty();
        }
        try {
            // Non-public methods are not made accessible, so calling one ends in the
            // IllegalAccessException branch.
            return Optional.ofNullable(mMethod.invoke(mClazz, params));
        } catch (IllegalAccessException exp) {
            Log.error(TAG, "invokeS access failed, method name:" + mMethod.getName());
        } catch (InvocationTargetException exp) {
            Log.error(TAG, "invokeS invoke method failed, method name:" + mMethod.getName());
        }
        return Optional.empty();
    }
}
