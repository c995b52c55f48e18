/*
 * Loads a class by name and finds or calls its methods by reflection, logging failures and
 * returning Optional.empty instead of throwing. The constructor caches the class and its public
 * methods; invokeS picks the first cached method whose name matches, ignoring parameter types, and
 * calls it with the Class object as receiver. getMethod instead resolves an exact declared
 * signature, which ReflectMethod uses.
 */
package com.huawei.ar.measure.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * Use this class to invoke other classes
 */
public class ReflectClass {
    private final static String TAG = "ReflectClass";

    private Class<?> mClazz;
    private Method[] mMethods;

    ReflectClass(String className) {
        // An unknown class leaves mClazz and mMethods null, so every later lookup returns empty.
        mClazz = getClass(className).orElse(null);
        if (mClazz == null) {
            return;
        }
        // getMethods covers public methods, inherited ones included, but no non-public ones.
        mMethods = mClazz.getMethods();
    }

    private Optional<Method> findMethod(String name) {
        if (mMethods == null) {
            return Optional.empty();
        }
        // The first name match wins, so with overloads the one chosen depends on the array order.
        for (Method m : mMethods) {
            if (m.getName().equals(name)) {
                return Optional.of(m);
            }
        }
        Log.error(TAG, "Can't findMethod method: " + name);
        return Optional.empty();
    }

    private Optional<Class<?>> getClass(String className) {
        try {
            return Optional.ofNullable(Class.forName(className));
        } catch (ClassNotFoundException exp) {
            Log.debug(TAG, "getClass class name invalid:" + className);
        }
        return Optional.empty();
    }

    Class<?> getClazz() {
        return mClazz;
    }

    Optional<Method> getMethod(String methodName, Class<?>... parametersType) {
        if (mClazz == null) {
            return Optional.empty();
        }
        try {
            // Finds a method of any visibility declared on this class itself, not an inherited
            // one, with exactly these parameter types.
            return Optional.ofNullable(mClazz.getDeclaredMethod(methodName, parametersType));
        } catch (NoSuchMethodException exp) {
            Log.error(TAG, "getMethod method invalid! method name:" + methodName);
        }
        return Optional.empty();
    }

    Optional<Object> invokeS(String name, Object... params) {
        Method method = findMethod(name).orElse(null);
        if (method != null) {
            try {
                // The receiver is ignored for static methods; a null or void result also becomes
                // empty, the same as a failure.
                return Optional.ofNullable(method.invoke(mClazz, params));
            } catch (IllegalAccessException exp) {
                Log.error(TAG, "invokeS can't access:" + name);
            } catch (InvocationTargetException exp) {
                Log.error(TAG, "invoke failed!, methodName:" + name);
            }
        }
        return Optional.empty();
    }
}
