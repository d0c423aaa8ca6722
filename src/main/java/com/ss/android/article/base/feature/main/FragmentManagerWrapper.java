/*
 * Wraps another FragmentManager and forwards every call to it. Only popBackStack(int, int) and
 * executePendingTransactions catch any Throwable instead of letting it escape. On such a failure,
 * the wrapper reports a short call stack as a main_fragment_manager monitor event and a debug log,
 * then passes the throwable to LogUtil.handleThrowable. All other methods let exceptions through
 * unchanged.
 */
package com.ss.android.article.base.feature.main;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bytedance.article.common.monitor.MonitorLogger;
import com.bytedance.common.utility.LogUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import org.json.JSONObject;

/**
 * Delegating FragmentManager that catches and logs exceptions thrown by
 * back stack operations and pending transactions.
 */
public final class FragmentManagerWrapper extends FragmentManager {

    /**
     * The manager that does all the real work; it is set once in the constructor.
     */
    private FragmentManager delegate;
    
    private FragmentManagerWrapper(@NonNull FragmentManager delegate) {
        this.delegate = delegate;
    }
    
    /** Wraps the given FragmentManager **/
    public static FragmentManager wrap(@NonNull FragmentManager fm) {
        // There is no caching: wrapping the same manager twice gives two separate wrappers, and
        // wrapping a wrapper nests them.
        return new FragmentManagerWrapper(fm);
    }

    /**
     * Builds a compact call stack from a fresh exception and records it. Any Throwable raised
     * while logging is handled here too, so a failed report never escapes into the caller's
     * recovery path.
     */
    private void logStackTrace(String prefix) {
        try {
            StackTraceElement[] traces = new Exception(prefix).getStackTrace();
            StringBuilder sb = new StringBuilder();

            // Starts at index 1 to skip this method's own frame and stops before 8, so at most
            // seven frames are kept, one per line, each as the simple class name plus the method.
            // For example, pkg.Foo.bar becomes Foo.bar. Index 1 is the wrapper method that failed.
            for (int i = 1; i < Math.min(8, traces.length); i++) {
                if (i > 1) {
                    sb.append("\n");
                }
                String clsName = traces[i].getClassName();
                int lastIndexOf = clsName.lastIndexOf('.');
                if (lastIndexOf >= 0) {
                    clsName = clsName.substring(lastIndexOf + 1);
                }
                sb.append(clsName);
                sb.append(".");
                sb.append(traces[i].getMethodName());
            }

            String callStack = sb.toString();
            JSONObject json = new JSONObject();
            json.put("instance", this);
            json.put("call_stack", callStack);
            MonitorLogger.logEvent("main_fragment_manager", json);
            LogUtil.debugWithTag("FragmentManagerWrapper", prefix + "\t\n" + callStack);
        } catch (Throwable t) {
            LogUtil.handleThrowable(t);
        }
    }
    
    @Override
    public final Fragment findFragmentById(@IdRes int id) {
        return delegate.findFragmentById(id);
    }
    
    @Override
    public final Fragment findFragmentByTag(String tag) {
        return delegate.findFragmentByTag(tag);
    }

    @Override
    public final FragmentTransaction beginTransaction() {
        // Returns the delegate's own transaction unwrapped, so commits on it get none of this
        // wrapper's exception handling.
        return delegate.beginTransaction();
    }

    @Override
    public final void popBackStack(int menuGroup, int menuOrder) {
        // Only this popBackStack overload is guarded. A failure is logged with its call stack and
        // swallowed, and the caller sees a normal return.
        try {
            delegate.popBackStack(menuGroup, menuOrder);
        } catch (Throwable t) {
            logStackTrace("exception_popBackStack");
            LogUtil.handleThrowable(t);
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        delegate.dump(prefix, fd, writer, args);
    }

    @Override
    public final boolean executePendingTransactions() {
        // A failure is logged and swallowed, and false is returned, even though the delegate may
        // have executed some transactions before it threw.
        try {
            return delegate.executePendingTransactions();
        } catch (Throwable t) {
            logStackTrace("exception_executePendingTransactions");
            LogUtil.handleThrowable(t);
        }
        return false;
    }

    @Override
    public final boolean isDestroyed() {
        return delegate.isDestroyed();
    }

    @Override
    public final boolean isStateSaved() {
        return delegate.isStateSaved();
    }
    

    // The remaining FragmentManager operations go straight to the wrapped manager.

    @Override
    public final void popBackStack() {
        delegate.popBackStack();
    }

    @Override
    public final boolean popBackStackImmediate() {
        return delegate.popBackStackImmediate();
    }

    @Override
    public final void popBackStack(String name, int flags) {
        delegate.popBackStack(name, flags);
    }

    @Override
    public final boolean popBackStackImmediate(String name, int flags) {
        return delegate.popBackStackImmediate(name, flags);
    }

    @Override
    public final boolean popBackStackImmediate(int id, int flags) {
        return delegate.popBackStackImmediate(id, flags);
    }

    @Override
    public final int getBackStackEntryCount() {
        return delegate.getBackStackEntryCount();
    }

    @Override
    public final BackStackEntry getBackStackEntryAt(int index) {
        return delegate.getBackStackEntryAt(index);
    }

    @Override
    public final void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        delegate.addOnBackStackChangedListener(listener);
    }

    @Override
    public final void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        delegate.removeOnBackStackChangedListener(listener);
    }

    @Override
    public final void putFragment(android.os.Bundle bundle, String key, Fragment fragment) {
        delegate.putFragment(bundle, key, fragment);
    }

    @Override
    public final Fragment getFragment(android.os.Bundle bundle, String key) {
        return delegate.getFragment(bundle, key);
    }

    @Override
    public final java.util.List<Fragment> getFragments() {
        return delegate.getFragments();
    }

    @Override
    public final Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return delegate.saveFragmentInstanceState(fragment);
    }

    @Override
    public final void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) {
        delegate.registerFragmentLifecycleCallbacks(callbacks, recursive);
    }

    @Override
    public final void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        delegate.unregisterFragmentLifecycleCallbacks(callbacks);
    }

    @Override
    public final Fragment getPrimaryNavigationFragment() {
        return delegate.getPrimaryNavigationFragment();
    }
}
