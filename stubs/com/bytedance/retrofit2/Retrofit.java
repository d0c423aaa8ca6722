// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): makes service interfaces work through java.lang.reflect.Proxy. Each method call
// becomes an HttpCall that builds its request from the method's annotations and arguments,
// relative to the base url, and runs it on the client.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Retrofit {
    final String baseUrl;
    final Client.Provider clientProvider;
    final Executor httpExecutor;
    final List<RequestInterceptor> requestInterceptors;
    final List<ResponseInterceptor> responseInterceptors;
    final List<Converter.Factory> converterFactories;

    Retrofit(Builder b) {
        this.baseUrl = b.baseUrl;
        this.clientProvider = b.clientProvider;
        this.httpExecutor = b.httpExecutor != null ? b.httpExecutor : Executors.newCachedThreadPool();
        this.requestInterceptors = Collections.unmodifiableList(new ArrayList<>(b.requestInterceptors));
        this.responseInterceptors = Collections.unmodifiableList(new ArrayList<>(b.responseInterceptors));
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(b.converterFactories));
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return new HttpCall<>(Retrofit.this, ServiceMethod.get(method), args);
                    }
                });
    }

    public static final class Builder {
        private String baseUrl;
        private Client.Provider clientProvider;
        private Executor httpExecutor;
        private final List<RequestInterceptor> requestInterceptors = new ArrayList<>();
        private final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder baseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder client(Client.Provider provider) {
            this.clientProvider = provider;
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Builder addInterceptor(Object interceptor) {
            if (interceptor instanceof RequestInterceptor) {
                requestInterceptors.add((RequestInterceptor) interceptor);
            }
            if (interceptor instanceof ResponseInterceptor) {
                responseInterceptors.add((ResponseInterceptor) interceptor);
            }
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (clientProvider == null) {
                throw new IllegalStateException("Client required.");
            }
            return new Retrofit(this);
        }
    }
}
