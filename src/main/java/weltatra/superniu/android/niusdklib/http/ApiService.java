package weltatra.superniu.android.niusdklib.http;

import d.a.i;
import d.a.o;
import d.a.u;
import d.a.x;

import java.util.HashMap;

/**
 * Both calls pass userAgent1 under the name "User-Agent1", not the standard User-Agent, and both
 * declare a String result.
 */
public interface ApiService {

    @o
    @d.a.e
    d.b_2<String> post(@i(a = "User-Agent1") String userAgent1, @x String url, @d.a.d_2 HashMap<String, String> param);

    @d.a.f
    d.b_2<String> get(@i(a = "User-Agent1") String userAgent1, @x String url, @u(a = true) HashMap<String, String> param);

}
