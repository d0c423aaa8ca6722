/*
 * Gathers every interface reachable from a given interface into a list of InterfaceDescriptor
 * entries, all tagged with the same id.
 */
package com.ss.android.messagebus.util;

import com.ss.android.messagebus.InterfaceDescriptor;

import java.util.List;

public final class InterfaceCollector {
    /**
     * Walks getInterfaces depth-first, adding a descriptor and then recursing into each parent
     * interface; a null interface adds nothing.
     */
    public final void collectInterfaces(List<InterfaceDescriptor> results, Class<?> theInterface, String id) {
        if (theInterface != null) {
            for (Class<?> subInterface : theInterface.getInterfaces()) {
                if (!results.contains(subInterface)) {
                    results.add(new InterfaceDescriptor(subInterface, id));
                    collectInterfaces(results, subInterface, id);
                }
            }
        }
    }
}
