/*
 * Wraps an event's interface type together with the id it was posted under, so the pair can serve
 * as a map key. Two descriptors are equal when both type and id match, with two null ids counting
 * as equal. A bare Class is equal when it is the same type, whatever the id.
 */
package com.ss.android.messagebus;

/**
 * An interface an event type implements, with the id (tag) it was posted under.
 */
public class InterfaceDescriptor {
    public final Class<?> type;
    public final String id;

    public InterfaceDescriptor(Class<?> type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Class) {
            return type == o;
        }
        if (!(o instanceof InterfaceDescriptor)) {
            return false;
        }
        InterfaceDescriptor other = (InterfaceDescriptor) o;
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // Mixes the type's hash with the id's hash, using 0 for a null id, so equal descriptors
        // hash alike.
        return type.hashCode() * 31 + (id != null ? id.hashCode() : 0);
    }
}
