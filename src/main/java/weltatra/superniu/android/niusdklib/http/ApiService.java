/*
 * Declares the two Retrofit calls: a form-encoded POST whose map becomes body fields, and a GET
 * whose map is added to the query without further encoding. Both take the full url and return the
 * body as a String.
 */
package weltatra.superniu.android.niusdklib.http;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    @FormUrlEncoded
    Call<String> post(@Header("User-Agent1") String userAgent1, @Url String url, @FieldMap HashMap<String, String> param);

    @GET
    Call<String> get(@Header("User-Agent1") String userAgent1, @Url String url, @QueryMap(encoded = true) HashMap<String, String> param);

}
