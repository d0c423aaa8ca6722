// Stands in for the maker's data binding library (com.bytedance.common.databinding): a list that tells its
// callbacks after every change.
package com.bytedance.common.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableArrayList<T> extends ArrayList<T> {
    private final CopyOnWriteArrayList<Runnable> callbacks = new CopyOnWriteArrayList<>();

    public void addOnChangedCallback(Runnable callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeOnChangedCallback(Runnable callback) {
        callbacks.remove(callback);
    }

    private void notifyChanged() {
        for (Runnable r : callbacks) {
            r.run();
        }
    }

    @Override
    public boolean add(T t) {
        boolean r = super.add(t);
        notifyChanged();
        return r;
    }

    @Override
    public void add(int index, T t) {
        super.add(index, t);
        notifyChanged();
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean r = super.addAll(c);
        notifyChanged();
        return r;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean r = super.addAll(index, c);
        notifyChanged();
        return r;
    }

    @Override
    public T set(int index, T t) {
        T r = super.set(index, t);
        notifyChanged();
        return r;
    }

    @Override
    public T remove(int index) {
        T r = super.remove(index);
        notifyChanged();
        return r;
    }

    @Override
    public boolean remove(Object o) {
        boolean r = super.remove(o);
        if (r) {
            notifyChanged();
        }
        return r;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean r = super.removeAll(c);
        notifyChanged();
        return r;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChanged();
    }
}
