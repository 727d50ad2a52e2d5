/*
 * Turns a response body into the requested type: the raw text when that type is String, and
 * otherwise the text parsed by Gson.
 */
package weltatra.superniu.android.niusdklib.http.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private Gson gson;
    private Type type;

    public GsonResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Only the exact class String matches, so a body declared as CharSequence or Object goes
        // to Gson.
        if (type == String.class) {
            return (T) value.string();
        } else {
            String response = value.string();
            return gson.fromJson(response, type);
        }
    }
}
