/*
 * Offers two log overloads whose bodies are empty, so calls discard messages.
 */
package oicq.wlogin_sdk.log;

public class LogSink {
    public void log(String s) {
    }

    public void log(String s, String s1) {
    }
}
