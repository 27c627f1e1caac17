package com.zenbefen.android.util;

/**
 * Makes objects of classes named at run time.
 */
public class ReflectUtil {
    /**
     * The result of the class's static method (a factory such as getInstance) with the given
     * arguments, or where it has none of that name, a new object from the constructor; null where
     * the class is missing.
     */
    public static Object invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // getMethod finds public methods, inherited ones too. It is invoked with no
                // object, so only a static method works. An instance method ends in null, not in
                // the constructor.
                return clazz.getMethod(methodName, methodTypes).invoke(null, methodArgs);
            } catch (NoSuchMethodException e) {
                // Any exception from the method or the constructor also gives null.
                return clazz.getConstructor(constructorTypes).newInstance(constructorArgs);
            }
        } catch (Exception e) {
            return null;
        }
    }
    /** The class of that name, or null. */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
