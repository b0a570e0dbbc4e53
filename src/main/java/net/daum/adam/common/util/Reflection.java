/*
 * Looks up and invokes methods by reflection and turns the checked reflection exceptions into
 * null.
 */
package net.daum.adam.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflection {
    private Reflection() {
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            // A null from getMethod means the public method (inherited ones included) was not
            // found with these exact parameter types.
            return null;
        }
    }

    public static Method getMethodByName(String className, String method, Class<?>... parameterTypes) {
        try {
            return getMethod(Class.forName(className), method, parameterTypes);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object invokeMethod(Object receiver, Method method, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            // A null result can mean an access failure, an exception thrown by the method itself,
            // or a method that simply returned null.
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }

}
