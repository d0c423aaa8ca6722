package com.bytedance.article.common.network;

import com.bytedance.common.utility.CommonHttpClient;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's client for library code: fetches through the app's OkHttp client. */
public final class ArticleNetworkClient extends CommonHttpClient {

    @Override
    public String get(int maxLength, String url) throws Exception {
        return execute(new Request.Builder().url(url).get().build(), maxLength);
    }

    @Override
    public String post(int maxLength, String url, byte[] data, String contentType) throws Exception {
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        RequestBody body = RequestBody.create(type, data == null ? new byte[0] : data);
        return execute(new Request.Builder().url(url).post(body).build(), maxLength);
    }

    private static String execute(Request request, int maxLength) throws IOException {
        Response response = HttpConfig.getOkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpResponseException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            InputStream in = body.byteStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (maxLength > 0 && out.size() > maxLength) {
                    throw new IOException("response too large: more than " + maxLength + " bytes");
                }
            }
            MediaType type = body.contentType();
            java.nio.charset.Charset cs = type == null ? null : type.charset();
            return new String(out.toByteArray(), cs == null ? java.nio.charset.StandardCharsets.UTF_8 : cs);
        } finally {
            response.close();
        }
    }
}
