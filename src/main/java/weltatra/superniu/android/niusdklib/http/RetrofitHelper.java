/*
 * Builds and caches one Retrofit instance per base URL. Each gets its own OkHttpClient with
 * 30-second connect, read and write timeouts, retry on connection failure, and DefaultInterceptor
 * followed by a logging interceptor.
 */
package weltatra.superniu.android.niusdklib.http;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import weltatra.superniu.android.niusdklib.http.converter.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class RetrofitHelper {
    private final String tagName = "RetrofitHelper";
    private final long connectTimeout = 30L;
    private final long readTimeout = 30L;
    private final long writeTimeout = 30L;
    /**
     * Keyed by the exact base URL string, so two spellings of one host get separate clients.
     */
    HashMap<String, Retrofit> services = new HashMap<>();
    private Interceptor interceptor = null;

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(new DefaultInterceptor());

        Interceptor realInterceptor = interceptor == null ? new LoggingInterceptor() : interceptor;
        // Added after DefaultInterceptor, so it runs inside it in the chain and sees the request
        // as DefaultInterceptor passes it on.
        builder.addInterceptor(realInterceptor);
        return builder.build();
    }

    public <T> T create(Class<T> api, String baseUrl) {
        if (services.get(baseUrl) == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create());
            services.put(baseUrl, builder.build());
        }
        return services.get(baseUrl).create(api);
    }

}
