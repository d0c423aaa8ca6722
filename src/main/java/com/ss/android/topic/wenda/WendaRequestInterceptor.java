/*
 * Network interceptor with two additions to the base behavior. A response whose body is an
 * ErrorInfo with a positive error code is turned into an ApiError carrying the server's tips. A
 * request whose URL contains "/wenda/v1/" gets a wd_version=1 query parameter.
 */
package com.ss.android.topic.wenda;

import android.support.a.a.AppHelpers;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.ttnet.interceptor.RequestInterceptor;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.http.ErrorInfo;

public final class WendaRequestInterceptor extends RequestInterceptor
{
  @Override
  public final void checkApiError(Request request, Response response)
    throws Throwable
  {
    super.checkApiError(request, response);
    if (response != null)
    {
      Object body = response.body;
      if ((body instanceof ErrorInfo))
      {
        int errorCode = ((ErrorInfo)body).getErrorCode();
        // A code of zero or below counts as success, and the body passes through unchanged.
        if (errorCode > 0)
        {
          String errorTips = ((ErrorInfo)body).getErrorTips();
          throw new ApiError(errorCode, errorTips);
        }
      }
    }
  }

  @Override
  public final void processRequest(RequestBuilder request)
  {
    super.processRequest(request);
    if (request != null)
    {
      String url = request.url;
      // Empty URLs and URLs on other paths are left as they are.
      if ((!AppHelpers.isEmpty(url)) && (url.contains("/wenda/v1/")))
      {
        UrlBuilder urlBuilder = new UrlBuilder(url);
        urlBuilder.addParam("wd_version", "1");
        request.url = urlBuilder.build();
      }
    }
  }
}
