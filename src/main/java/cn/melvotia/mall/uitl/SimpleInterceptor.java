/*
 * OkHttp interceptor that rebuilds form-encoded POST bodies. It copies the fields into an ordered
 * map and adds appKey. When UserManager reports a login, it also adds the token of the user looked
 * up for the current activity. It then signs the whole map with SignUtil and sends a new body in
 * the same order.
 */
package cn.melvotia.mall.uitl;

import cn.melvotia.mall.data.model.UserManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds appKey, the saved token (when logged in) and sign to every form-encoded POST. GETs and
 * multipart requests go out unchanged.
 */
public class SimpleInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            // Insertion order keeps the caller's fields first; a repeated field name keeps only
            // its last value.
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
            params.put("appKey", "android");
            if (UserManager.isLogin()) {
                params.put("token", UserManager.getUser(ActivityManager.getInstance().currentActivity()).token);
            }
            // The sign is taken after appKey and token are in, so it covers them, and it is not
            // part of its own input.
            params.put("sign", SignUtil.getSign(params));
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().post(builder.build()).build();
        }
        return chain.proceed(request);
    }
}
