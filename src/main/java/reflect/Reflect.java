/*
 * Each lookup walks from the given class up through getSuperclass to the top, returns the first
 * declared match with setAccessible(true) already applied, and throws once no class in the chain
 * declares it. The instance variants start the walk at the object's runtime class. findConstructor
 * searches only the runtime class.
 */
package reflect;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Finds hidden fields, methods and constructors, in a class or its superclasses, made accessible.
 */
public class Reflect {

    /**
     * The current ActivityThread.
     */
    public static Object getActivityThread(Context context, Class<?> activityThreadClass)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The method is static with no parameters, so the receiver is null and no arguments are
        // passed.
        return findMethod(activityThreadClass, "currentActivityThread").invoke(null);
    }

    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // The nearest class wins, so a field declared in a subclass hides a same-named one higher
        // up.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The message names the starting class, not the last class searched.
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    public static Field findInstanceField(Object instance, String name) throws NoSuchFieldException {
        return findField(instance.getClass(), name);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly, so asking with Object for a
                // String parameter finds nothing.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // e.g. "Method foo[class java.lang.String] not found in class X".
        throw new NoSuchMethodException("Method " + name + Arrays.toString(parameterTypes) + " not found in " + clazz);
    }

    public static Method findInstanceMethod(Object instance, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        return findMethod(instance.getClass(), name, parameterTypes);
    }

    public static Constructor<?> findConstructor(Object instance, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // There is no walk up here, so a constructor declared only in a superclass throws
        // NoSuchMethodException.
        Constructor<?> constructor = instance.getClass().getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor;
    }
}
