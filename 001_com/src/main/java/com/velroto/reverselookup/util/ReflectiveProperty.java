package com.velroto.reverselookup.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Property read and written through the owner's getName/isName and setName methods, or its field
 * of that name when there is no getter.
 */
class ReflectiveProperty<T, V> extends Property<T, V> {
    private Method getter;
    private Method setter;
    private Field field;

    ReflectiveProperty(Class<T> ownerType, Class<V> valueType, String name) {
        super(valueType, name);
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            getter = ownerType.getMethod("get" + cap);
        } catch (NoSuchMethodException e) {
            try {
                getter = ownerType.getMethod("is" + cap);
            } catch (NoSuchMethodException e2) {
                try {
                    field = ownerType.getField(name);
                } catch (NoSuchFieldException e3) {
                    throw new IllegalArgumentException("No property " + name + " on " + ownerType.getName());
                }
            }
        }
        try {
            setter = ownerType.getMethod("set" + cap, valueType);
        } catch (NoSuchMethodException e) {
            setter = null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getValue(T object) {
        try {
            return (V) (getter != null ? getter.invoke(object) : field.get(object));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isWritable() {
        return setter != null || field != null;
    }

    @Override
    public void setValue(T object, V value) {
        try {
            if (setter != null) {
                setter.invoke(object, value);
            } else if (field != null) {
                field.set(object, value);
            } else {
                super.setValue(object, value);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
