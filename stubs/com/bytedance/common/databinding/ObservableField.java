// Stands in for the maker's data binding library (com.bytedance.common.databinding): a field whose set tells
// the callbacks when the value changes.
package com.bytedance.common.databinding;

public class ObservableField<T> extends Observable {
    private volatile T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T newValue) {
        T old = value;
        value = newValue;
        if (old == null ? newValue != null : !old.equals(newValue)) {
            notifyChanged();
        }
    }

    /** Tells the callbacks the value changed (after it was changed in place). */
    public void notifyChange() {
        notifyChanged();
    }
}
