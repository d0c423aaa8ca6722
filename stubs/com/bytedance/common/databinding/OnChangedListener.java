// Stands in for the maker's data binding library (com.bytedance.common.databinding): told that a bound value
// changed.
package com.bytedance.common.databinding;

public interface OnChangedListener {
    void onChanged();
}
