// Stands in for the pull-to-refresh library's over-scroll listener (not served): told how far a
// list tried to scroll past its end.
package com.handmark.pulltorefresh.library;

public interface c {
    void a(int deltaY, int scrollY);
}
