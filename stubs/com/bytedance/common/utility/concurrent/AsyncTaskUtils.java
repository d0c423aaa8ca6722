// Stands in for the maker's task helper under another name
// (com.bytedance.common.utility.concurrent.AsyncTaskUtils): the members of TaskExecutor.
package com.bytedance.common.utility.concurrent;

public class AsyncTaskUtils extends TaskExecutor {
}
