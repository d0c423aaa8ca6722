// Stands in for the maker's data binding library (com.bytedance.common.databinding): binds listeners to
// observable values for a view. Between started and committed the binds are collected;
// syncRunnable runs every bound listener once; after the commit a change of a bound value runs
// its listeners on the main thread.
package com.bytedance.common.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class DataBinder {
    private static final Map<View, DataBinder> BINDERS = new WeakHashMap<>();
    private static Handler mainHandler;

    public boolean started;
    public boolean committed;
    private final List<Object> listeners = new ArrayList<>();
    private final List<Runnable> unbinds = new ArrayList<>();

    public final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            List<Object> copy;
            synchronized (DataBinder.this) {
                copy = new ArrayList<>(listeners);
            }
            for (Object l : copy) {
                dispatch(l);
            }
        }
    };

    private DataBinder() {
    }

    public static synchronized DataBinder from(View view) {
        DataBinder binder = BINDERS.get(view);
        if (binder == null) {
            binder = new DataBinder();
            BINDERS.put(view, binder);
        }
        return binder;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void dispatch(Object listener) {
        if (listener instanceof OnChangedListener) {
            ((OnChangedListener) listener).onChanged();
        } else if (listener instanceof OnDataChangedListener) {
            ((OnDataChangedListener) listener).onDataChanged();
        } else if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }

    /** Runs the listener whenever one of the values changes (once the binding is committed). */
    public synchronized void bind(final Object listener, Object... observables) {
        listeners.add(listener);
        final Runnable onChange = new Runnable() {
            @Override
            public void run() {
                synchronized (DataBinder.this) {
                    if (!committed) {
                        return;
                    }
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    dispatch(listener);
                } else {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(listener);
                        }
                    });
                }
            }
        };
        for (final Object o : observables) {
            if (o instanceof Observable) {
                ((Observable) o).addOnChangedCallback(onChange);
                unbinds.add(new Runnable() {
                    @Override
                    public void run() {
                        ((Observable) o).removeOnChangedCallback(onChange);
                    }
                });
            } else if (o instanceof ObservableArrayList) {
                ((ObservableArrayList<?>) o).addOnChangedCallback(onChange);
                unbinds.add(new Runnable() {
                    @Override
                    public void run() {
                        ((ObservableArrayList<?>) o).removeOnChangedCallback(onChange);
                    }
                });
            }
        }
    }

    /** Drops every binding and forgets the binder of the view. */
    public void release() {
        clear();
        synchronized (DataBinder.class) {
            BINDERS.values().remove(this);
        }
    }

    /** Drops every binding. */
    public synchronized void clear() {
        for (Runnable r : unbinds) {
            r.run();
        }
        unbinds.clear();
        listeners.clear();
        committed = false;
    }
}
