// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the Call a service method returns: builds the request from the arguments, runs the
// interceptors and the client, and converts the body to the method's response type.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.Header;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.bytedance.retrofit2.mime.MimeUtil;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public final class HttpCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private Request request;
    private volatile boolean canceled;
    private boolean executed;

    HttpCall(Retrofit retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args == null ? new Object[0] : args;
    }

    /** The request the call sends (built on first use), or null for a call that isn't an HttpCall. */
    public static Request getRequest(Call<?> call) {
        if (!(call instanceof HttpCall)) {
            return null;
        }
        try {
            return ((HttpCall<?>) call).request();
        } catch (IOException e) {
            return null;
        }
    }

    synchronized Request request() throws IOException {
        if (request == null) {
            request = buildRequest();
        }
        return request;
    }

    private static String enc(String s, boolean encode) throws IOException {
        return encode ? URLEncoder.encode(s, "UTF-8") : s;
    }

    @SuppressWarnings("unchecked")
    private Request buildRequest() throws IOException {
        String url = serviceMethod.relativeUrl;
        StringBuilder query = new StringBuilder();
        FormUrlEncodedTypedOutput form = serviceMethod.formEncoded ? new FormUrlEncodedTypedOutput() : null;
        RequestBuilder builder = new RequestBuilder(serviceMethod.httpMethod, null);
        for (int i = 0; i < args.length; i++) {
            Annotation role = serviceMethod.paramRoles[i];
            Object value = args[i];
            if (role instanceof Url) {
                if (value != null) {
                    url = value.toString();
                }
            } else if (role instanceof Path) {
                Path p = (Path) role;
                url = url.replace("{" + p.value() + "}", value == null ? "" : enc(value.toString(), p.encode()));
            } else if (role instanceof Query) {
                if (value != null) {
                    Query q = (Query) role;
                    appendQuery(query, enc(q.value(), q.encode()), enc(value.toString(), q.encode()));
                }
            } else if (role instanceof QueryMap) {
                if (value != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            appendQuery(query, enc(e.getKey().toString(), true), enc(e.getValue().toString(), true));
                        }
                    }
                }
            } else if (role instanceof Field) {
                if (value != null && form != null) {
                    Field f = (Field) role;
                    form.addField(f.value(), f.encode(), value.toString(), f.encode());
                }
            } else if (role instanceof FieldMap) {
                if (value != null && form != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            form.addField(e.getKey().toString(), true, e.getValue().toString(), true);
                        }
                    }
                }
            } else if (role instanceof Header) {
                if (value != null) {
                    builder.addHeader(((Header) role).value(), value.toString());
                }
            } else if (role instanceof HeaderMap) {
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            builder.addHeader(e.getKey().toString(), e.getValue().toString());
                        }
                    }
                } else if (value instanceof List) {
                    for (Object o : (List<?>) value) {
                        if (o instanceof com.bytedance.retrofit2.client.Header) {
                            builder.headers.add((com.bytedance.retrofit2.client.Header) o);
                        }
                    }
                }
            } else if (role instanceof Body) {
                builder.body = toBody(value);
            } else if (role instanceof MaxLength) {
                if (value instanceof Integer) {
                    builder.maxLength = (Integer) value;
                }
            } else if (role instanceof ExtraInfo) {
                builder.extraInfo = value;
            }
        }
        if (form != null) {
            builder.body = form;
        }
        String full = resolve(retrofit.baseUrl, url);
        if (query.length() > 0) {
            full = full + (full.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        builder.url = full;
        for (RequestInterceptor interceptor : retrofit.requestInterceptors) {
            interceptor.interceptRequest(builder);
        }
        return builder.build();
    }

    private static void appendQuery(StringBuilder query, String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(name).append('=').append(value);
    }

    private static String resolve(String base, String url) {
        if (url == null || url.length() == 0) {
            return base;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    @SuppressWarnings("unchecked")
    private TypedOutput toBody(Object value) throws IOException {
        if (value == null || value instanceof TypedOutput) {
            return (TypedOutput) value;
        }
        for (Converter.Factory factory : retrofit.converterFactories) {
            Converter<Object, TypedOutput> c = (Converter<Object, TypedOutput>) factory.requestBodyConverter(value.getClass());
            if (c != null) {
                return c.convert(value);
            }
        }
        return new TypedByteArray("text/plain; charset=UTF-8", value.toString().getBytes("UTF-8"));
    }

    @SuppressWarnings("unchecked")
    private T convert(TypedInput input) throws IOException {
        if (input == null) {
            return null;
        }
        java.lang.reflect.Type type = serviceMethod.responseType;
        if (type == TypedInput.class) {
            return (T) new TypedByteArray(input.mimeType(), readAll(input, -1));
        }
        if (type == String.class || type == Object.class) {
            String charset = MimeUtil.parseCharset(input.mimeType(), "UTF-8");
            return (T) new String(readAll(input, -1), charset);
        }
        for (Converter.Factory factory : retrofit.converterFactories) {
            Converter<TypedInput, ?> c = factory.responseBodyConverter(type, serviceMethod.method.getAnnotations());
            if (c != null) {
                return (T) c.convert(input);
            }
        }
        throw new IllegalStateException("no converter for " + type);
    }

    static byte[] readAll(TypedInput input, int maxLength) throws IOException {
        InputStream in = input.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (maxLength > 0 && out.size() > maxLength) {
                    throw new IOException("response too large: more than " + maxLength + " bytes");
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public ApiResponse<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request req = request();
        com.bytedance.retrofit2.client.Response raw = retrofit.clientProvider.get().execute(req);
        TypedInput body = raw.body;
        if (body != null && req.maxLength > 0) {
            body = new TypedByteArray(body.mimeType(), readAll(body, req.maxLength));
        }
        if (raw.status < 200 || raw.status >= 300) {
            throw new HttpStatusException(raw.status, raw.reason, raw.url);
        }
        ApiResponse<T> response = ApiResponse.success(convert(body), raw);
        for (ResponseInterceptor interceptor : retrofit.responseInterceptors) {
            try {
                interceptor.interceptResponse(req, response);
            } catch (IOException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable t) {
                throw new InterceptorException(t);
            }
        }
        return response;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        retrofit.httpExecutor.execute(new CallRunnable<>(this, callback));
    }

    /**
     * Only sets a flag that execute checks before it sends, so a call already under way runs on
     * and still reports its result, whereas Retrofit's cancel also cancels the request in flight.
     */
    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new HttpCall<>(retrofit, serviceMethod, args);
    }

    /** Carries what a response interceptor threw; enqueued calls report the cause itself. */
    public static final class InterceptorException extends IOException {
        public InterceptorException(Throwable cause) {
            super(cause);
        }
    }

    /** A response whose status is not 2xx. */
    public static final class HttpStatusException extends IOException {
        public final int status;

        public HttpStatusException(int status, String reason, String url) {
            super(status + " " + reason + " " + url);
            this.status = status;
        }
    }
}
