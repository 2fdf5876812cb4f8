/*
 * Retrofit converter factory that reads each response body as a JSON object and checks its code
 * field. A non-200 code throws ResponseError; otherwise the same object is converted to the type
 * the call asked for. The body is closed whether parsing succeeds or throws.
 */
package cn.melvotia.mall.uitl;

import cn.melvotia.mall.base.ResponseError;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses answers with Gson; an answer whose code is not 200 becomes ResponseError(code, msg).
 */
public class MyGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter for the call's return type is looked up when the converter is made, not for
        // each body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return value -> {
            try {
                // The whole body is read into memory as one JSON object.
                JsonObject json = gson.fromJson(value.string(), JsonObject.class);
                int code = json.get("code").getAsInt();
                if (code != 200) {
                    // The message is null when "msg" is absent or JSON null. A code such as 100090
                    // reaches callers through getErrorCode.
                    throw new ResponseError(code, json.has("msg") && !json.get("msg").isJsonNull()
                            ? json.get("msg").getAsString() : null);
                }
                // The target type is filled from the whole object, so it sees code, msg and the
                // other fields at the top level.
                return adapter.fromJsonTree(json);
            } finally {
                value.close();
            }
        };
    }
}
