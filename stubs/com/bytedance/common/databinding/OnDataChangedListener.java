// Stands in for the maker's data binding library (com.bytedance.common.databinding): told that bound data
// changed.
package com.bytedance.common.databinding;

public interface OnDataChangedListener {
    void onDataChanged();
}
