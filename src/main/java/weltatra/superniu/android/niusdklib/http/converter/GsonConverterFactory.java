/*
 * Supplies Retrofit's converters. Responses go through GsonResponseConverter, and request bodies
 * are serialized to UTF-8 JSON by the same Gson instance.
 */
package weltatra.superniu.android.niusdklib.http.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * A null Gson is rejected here, so both converters always have one.
     */
    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This accepts every return type, so Retrofit never consults converter factories
        // registered after this one for responses.
        return new GsonResponseConverter<ResponseBody>(gson, type);
    }

    /**
     * A request body is the value written as JSON.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value));
            }
        };
    }
}
