/*
 * Sends HTTP requests through Retrofit and reports each outcome to a ResponseCallback. request
 * copies the name/value pairs into a fresh map, and selectService picks a base URL by matching the
 * url against stored hosts. The cached ApiService from RetrofitSingleton builds the GET or POST
 * call, which enqueue runs asynchronously. The host map is filled lazily on first use and shared
 * through the getInstance instance.
 */
package weltatra.superniu.android.niusdklib.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import weltatra.superniu.android.niusdklib.http.format.NiuLogger;
import weltatra.superniu.android.niusdklib.util.HashUtil;
import weltatra.superniu.android.niusdklib.util.SdkResUtil;

import org.apache.http.NameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiManager {
    private final int methodGet = 0;
    private final int methodPost = 1;

    String baseUrl = "";
    String tag = "";
    /**
     * Maps sdkUrl, sdkRUrl and insHost to base URLs; initUrls fills it and selectService reads it.
     */
    HashMap<String, String> params = new HashMap<>();
    private static ApiManager instance;

    public ApiManager() {
    }

    private <T> Call<T> enqueue(final Call<T> call, final ResponseCallback callback, Context context) {
        return enqueue(call, callback, false, context);
    }

    /**
     * On success the callback gets response.body(); on failure it gets the Throwable itself. onResult
     * must tell the two apart by type.
     */
    private <T> Call<T> enqueue(final Call<T> call, final ResponseCallback callback, final Boolean showLoading, Context context) {
        if (showLoading) {
            showLoading(context);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (showLoading) {
                    hideLoading();
                }
                // Retrofit also calls onResponse for a non-2xx status, and body() is then null, so
                // the callback can receive null.
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                // The logging is wrapped so that an exception in NiuLogger cannot stop
                // callback.onResult below from running.
                try {
                    NiuLogger.getInstance().log(NiuLogger.tag, "onFailure:  " + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(t);
                if (showLoading) {
                    hideLoading();
                }
            }
        });
        return call;
    }

    private void showLoading(Context context) {
    }

    private void hideLoading() {
    }

    private HashMap<String, String> newParamMap() {
        return new HashMap<>();
    }

    private void copyParams(ArrayList<NameValuePair> pams, HashMap<String, String> newMap) {
        if (pams != null) {
            for (int i = 0; i < pams.size(); i++) {
                NameValuePair obj = pams.get(i);
                newMap.put(obj.getName(), obj.getValue());
            }
        }
    }

    /**
     * Checks each stored host and takes it as the base when its value, minus the scheme, occurs
     * anywhere in url. With several matches the last in HashMap order wins; with none the base
     * stays "test".
     */
    private ApiService selectService(String url) {
        initUrls();
        String baseUrl = "test";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (url.contains(stripScheme(entry.getValue()))) {
                baseUrl = entry.getValue();
            }
        }
        return RetrofitSingleton.getInstance().create(ApiService.class, baseUrl);
    }

    private String stripScheme(String baseUrl) {
        baseUrl = baseUrl.replace("https://", "");
        return baseUrl.replace("http://", "");
    }

    private void initUrls() {
        // Only an empty map is filled, so the three lookups and decodes run once per ApiManager.
        if (params.isEmpty()) {
            params.put("sdkUrl", HashUtil.decode("0", 0, SdkResUtil.getSdkUrl(SdkResUtil.getContext())));
            params.put("sdkRUrl", HashUtil.decode("0", 0, SdkResUtil.getSdkRUrl(SdkResUtil.getContext())));
            params.put("insHost", HashUtil.decode("0", 0, SdkResUtil.getInsHost(SdkResUtil.getContext())));
        }
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Duplicate names in pams keep the last value, a null list gives an empty map, and the Call is
     * not returned to the caller.
     */
    public void request(Context context, String url, int method, String UserAgent1, ArrayList<NameValuePair> pams, ResponseCallback callback) {
        HashMap<String, String> newParamMap = newParamMap();
        copyParams(pams, newParamMap);
        // methodPost (1) goes through the POST service call, anything else through GET
        enqueue(method == methodPost ? selectService(url).post(UserAgent1, url, newParamMap) : selectService(url).get(UserAgent1, url, newParamMap), callback, context);
    }

}
