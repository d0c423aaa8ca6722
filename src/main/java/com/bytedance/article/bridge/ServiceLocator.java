/*
 * Looks up a service by name and returns it typed as the requested class.
 */
package com.bytedance.article.bridge;

public interface ServiceLocator {

    public <T> T getService(String serviceName, Class<T> serviceClass);

}
