/*
 * send starts a fresh thread for each request. That thread runs the blocking request, then posts
 * deliver to the main looper. deliver parses the text and dispatches it to the caller's handler.
 * The Get and Post subclasses call send from their constructors, so creating one starts its
 * request. request sets the timeouts and User-Agent, writes any body, checks the status and reads
 * the reply, disconnecting in a finally block.
 */
package weltatra.superniu.android.sdk.data;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import weltatra.superniu.android.sdk.helper.NiuSuperLogUtil;

/**
 * One HTTP request, sent on its own thread. Its JSON answer goes to doResultHanler on the main
 * thread; a failed request, an answer other than 200, or text that is no JSON object (or a
 * JSONException from doResultHanler) goes to doExceptionHandler, also on the main thread.
 */
public class NiuSuperCommonEventHandler {

    /**
     * doExceptionHandler can run right after a doResultHanler call that threw JSONException, so an
     * implementation should not treat the two as exclusive.
     */
    public interface ResultHandlerInEvent {
        void doResultHanler(JSONObject jObject) throws JSONException;

        void doExceptionHandler();
    }

    /**
     * Applied separately to connecting and to each read, so a slow reply can take longer than 15
     * seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * body null makes a GET, otherwise a form POST.
     */
    protected void send(final String url, final String body, final String userAgent,
                        final ResultHandlerInEvent handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when request throws IOException, and deliver uses null to choose the
                // failure path.
                String answer = null;
                try {
                    answer = request(url, body, userAgent);
                } catch (IOException e) {
                    NiuSuperLogUtil.e("NiuSuperCommonEventHandler", url + " failed: " + e);
                }
                final String text = answer;
                // Posting to the main looper makes both callbacks run on the UI thread, whatever
                // thread called send.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(text, handler);
                    }
                });
            }
        }).start();
    }

    private static void deliver(String text, ResultHandlerInEvent handler) {
        if (text == null) {
            handler.doExceptionHandler();
            return;
        }
        try {
            // A 200 reply that is not a JSON object, such as an array or an HTML page, makes the
            // JSONObject constructor throw. It is caught below in the same way as a JSONException
            // from the handler itself.
            handler.doResultHanler(new JSONObject(text));
        } catch (JSONException e) {
            NiuSuperLogUtil.e("NiuSuperCommonEventHandler", "bad answer: " + text);
            handler.doExceptionHandler();
        }
    }

    private static String request(String url, String body, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Any status but 200, including other 2xx codes such as 204, becomes an IOException
            // and so ends in doExceptionHandler.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return text.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, after the streams are done.
            connection.disconnect();
        }
    }
}
