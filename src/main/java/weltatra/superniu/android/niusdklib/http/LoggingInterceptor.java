/*
 * Logs each request's URL and URL-decoded body with the indented response body, then passes on a
 * rebuilt response that still carries the body text.
 */
package weltatra.superniu.android.niusdklib.http;

import java.io.IOException;
import java.net.URLDecoder;

import weltatra.superniu.android.niusdklib.http.format.JsonFormatter;
import weltatra.superniu.android.niusdklib.http.format.NiuLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

class LoggingInterceptor implements Interceptor {
    /**
     * A null body yields an empty string, and an IOException while writing or decoding yields
     * fixed text.
     */
    private String readBody(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return URLDecoder.decode(buffer.readUtf8(), "utf-8");
            } else {
                return "";
            }
        } catch (IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String strRequestUrl = request.url().toString();
        String strRequestBody = "";
        // URLDecoder throws IllegalArgumentException on a malformed percent escape; this catch
        // absorbs it and leaves the logged body empty.
        try {
            strRequestBody = readBody(request.body());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Response response = chain.proceed(request);
        // string() reads and closes the body, so it can be read only once here.
        String strResponseBody = response.body().string();
        String formattedResponseBody = JsonFormatter.format(strResponseBody);

        String message = "\n\n*****请求时间*****" + NiuLogger.getInstance().currentTime() +
                "\n*****url:" + strRequestUrl +
                "\n*****参数：" + strRequestBody +
                "\n*****返回值：" + formattedResponseBody + "\n\n";

        NiuLogger.getInstance().log(NiuLogger.tag, message);

        // A new body built from the saved text replaces the consumed one, so Retrofit's converter
        // can still read it.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), strResponseBody))
                .build();
    }

}
