/*
 * Supplies one shared RetrofitHelper, created lazily under a class lock, so every caller uses the
 * same per-base-URL cache.
 */
package weltatra.superniu.android.niusdklib.http;

public class RetrofitSingleton extends RetrofitHelper {
    private static RetrofitSingleton instance;

    public static RetrofitSingleton getInstance() {
        synchronized (RetrofitSingleton.class) {
            if (instance == null) {
                instance = new RetrofitSingleton();
            }
        }
        return instance;
    }

}
