/*
 * Orders NameValuePair items by name with String.compareTo, which is case sensitive and puts
 * uppercase before lowercase.
 */
package com.ss.android.pay;

import java.util.Comparator;

final class ParamComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        NameValuePair lp = (NameValuePair) lhs;
        NameValuePair rp = (NameValuePair) rhs;
        return lp.name.compareTo(rp.name);
    }
    
}
