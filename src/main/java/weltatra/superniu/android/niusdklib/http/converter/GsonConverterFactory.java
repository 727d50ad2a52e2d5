package weltatra.superniu.android.niusdklib.http.converter;

import d.e;
import d.m;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class GsonConverterFactory extends e.a_2 {
    private final com.a.a.e gson;

    public static GsonConverterFactory create() {
        return create(new com.a.a.e());
    }

    public static GsonConverterFactory create(com.a.a.e gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Rejects a null parser here, so a missing one fails at construction rather than on the first
     * response.
     */
    private GsonConverterFactory(com.a.a.e gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * Every response type gets a converter; String types come back raw.
     */
    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, m retrofit) {
        return new GsonResponseConverter<ResponseBody>(gson, type);
    }

    /**
     * A request body is the value written as JSON.
     */
    @Override
    public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        return new e<Object, RequestBody>() {
            @Override
            public RequestBody a(Object value) {
                return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.a(value));
            }
        };
    }
}
