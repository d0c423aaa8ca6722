/*
 * Empty marker interface; it declares no methods, so implementing it adds no behavior.
 */
package com.bytedance.article.bridge;

public interface ExtraMarker {
}
