// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the priority a call is dispatched with.
package com.bytedance.retrofit2;

public enum PriorityLevel {
    LOW, NORMAL, HIGH, IMMEDIATE
}
