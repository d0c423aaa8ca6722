/*
 * Rewrites a request's URL before it is sent by applying either the request's own config or the
 * default one, then encoding the result if the builder asks for it. Response interception does
 * nothing.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.RequestConfig;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.RequestInterceptor;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.ResponseInterceptor;
import com.bytedance.retrofit2.client.Request;

public class UrlEncodeInterceptor implements RequestInterceptor, ResponseInterceptor {
   @Override
   public void interceptResponse(Request request, Response response) throws Throwable {
   }

   @Override
   public void interceptRequest(RequestBuilder builder) {
      if (builder != null) {
         String url = builder.url;
         String filteredUrl;
         // Anything in extraInfo that is not a RequestConfig, including null, gets the default
         // config.
         if (builder.extraInfo instanceof RequestConfig) {
            filteredUrl = HttpConfig.applyConfig(url, (RequestConfig) builder.extraInfo);
         } else {
            filteredUrl = HttpConfig.applyDefaultConfig(url);
         }

         builder.url = filteredUrl;
         if (builder.shouldEncodeUrl) {
            // If encoding throws, the stack trace is printed and the filtered but unencoded URL
            // stays on the builder.
            try {
               builder.url = HttpConfig.encodeUrl(builder.url);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }

   }
}
