// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): what one service method's annotations say: HTTP method, relative url, and the role
// of each argument.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Header;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ServiceMethod {
    private static final Map<Method, ServiceMethod> CACHE = new ConcurrentHashMap<>();

    final Method method;
    final String httpMethod;
    final String relativeUrl;
    final boolean formEncoded;
    final Annotation[] paramRoles;
    final Type responseType;

    private ServiceMethod(Method method) {
        this.method = method;
        String m = null;
        String url = "";
        // Only @GET and @POST are read here, so a method marked with any other HTTP method fails
        // the check below, while Retrofit also takes @PUT, @DELETE, @HEAD, @PATCH and others.
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET) {
                m = "GET";
                url = ((GET) a).value();
            } else if (a instanceof POST) {
                m = "POST";
                url = ((POST) a).value();
            }
        }
        if (m == null) {
            throw new IllegalArgumentException("HTTP method annotation is required (@GET, @POST) on " + method);
        }
        this.httpMethod = m;
        this.relativeUrl = url;
        this.formEncoded = method.isAnnotationPresent(FormUrlEncoded.class);
        Annotation[][] all = method.getParameterAnnotations();
        this.paramRoles = new Annotation[all.length];
        for (int i = 0; i < all.length; i++) {
            for (Annotation a : all[i]) {
                if (a instanceof Url || a instanceof Path || a instanceof Query || a instanceof QueryMap
                        || a instanceof Field || a instanceof FieldMap || a instanceof Header
                        || a instanceof HeaderMap || a instanceof Body || a instanceof MaxLength
                        || a instanceof ExtraInfo) {
                    paramRoles[i] = a;
                }
            }
            if (paramRoles[i] == null) {
                throw new IllegalArgumentException("No annotation for parameter " + i + " of " + method);
            }
        }
        Type ret = method.getGenericReturnType();
        if (ret instanceof ParameterizedType) {
            this.responseType = ((ParameterizedType) ret).getActualTypeArguments()[0];
        } else {
            this.responseType = String.class;
        }
    }

    static ServiceMethod get(Method method) {
        ServiceMethod sm = CACHE.get(method);
        if (sm == null) {
            sm = new ServiceMethod(method);
            CACHE.put(method, sm);
        }
        return sm;
    }
}
