package weltatra.superniu.android.niusdklib.http.converter;

import d.e;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class GsonResponseConverter<T> implements e<ResponseBody, T> {
    private com.a.a.e gson;
    private Type type;

    public GsonResponseConverter(com.a.a.e gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T a(ResponseBody value) throws IOException {
        // A String target gets the raw body text, unparsed. Any other type is parsed from the same
        // text.
        if (type == String.class) {
            return (T) value.string();
        } else {
            String response = value.string();
            return gson.a(response, type);
        }
    }
}
