/*
 * Abstract named accessor for a value of type V held by an owner of type T. It is read-only unless
 * a subclass overrides isWritable and setValue; of builds a ReflectiveProperty from the owner
 * type, value type and name.
 */
package com.velroto.reverselookup.util;

/**
 * 属性访问抽象类
 */
public abstract class Property<T, V> {
    private final String name;
    private final Class<V> type;

    public Property(Class<V> type, String name) {
        this.name = name;
        this.type = type;
    }

    public abstract V getValue(T object);

    public boolean isWritable() {
        return false;
    }

    public void setValue(T object, V value) {
        // By default writes are rejected, and the message names the property.
        throw new UnsupportedOperationException("Property " + name + " is read-only");
    }

    public final String getName() {
        return name;
    }

    private Class<V> getType() {
        return type;
    }
    
    public static <T, V> Property<T, V> of(final Class<T> ownerType, final Class<V> valueType, final String name) {
        return new ReflectiveProperty<T, V>(ownerType, valueType, name);
    }
}
