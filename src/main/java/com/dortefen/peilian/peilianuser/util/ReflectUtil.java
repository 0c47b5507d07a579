package com.dortefen.peilian.peilianuser.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil {
    /**
     * Attempt to find a {@link java.lang.reflect.Field field} on the
     * supplied {@link Class} with the supplied {@code name}. Searches all
     * superclasses up to {@link Object}.
     *
     * @param clazz the class to introspect
     * @param name  the name of the field
     * @return the corresponding Field object, or {@code null} if not found
     */
    protected static Field findField(Class<?> clazz, String name) {
        Class<?> searchType = clazz;
        Class<?> targetClass;
        Field field = null;
        while (!Object.class.equals(searchType)) {
            targetClass = searchType;
            try {
                field = targetClass.getDeclaredField(name);
                break;
            } catch (NoSuchFieldException e) {
                LogUtil.error("peilian",e.toString());
                searchType = searchType.getSuperclass();
            }
        }
        return field;
    }

    protected static Field findField(Object targetObject, String name) {
        return findField(targetObject.getClass(), name);
    }

    public static void setField(Object targetObject, String name,
                                Object value) {
        Field field = findField(targetObject, name);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field ["
                    + name + "] on target ["
                    + targetObject + "]");
        }
        makeAccessible(field);

        try {
            field.set(targetObject, value);
        } catch (IllegalAccessException e) {
            LogUtil.error("peilian",e.toString());
        }
    }

    protected static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers())
                || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
