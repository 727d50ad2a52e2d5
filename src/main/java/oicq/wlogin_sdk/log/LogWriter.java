/*
 * Collects formatted log lines through an Android Handler and appends them to a file in batches.
 * log builds each line from LogHeader parts and posts it as a what-2 message; handleMessage queues
 * it in pending and schedules a what-1 flush five seconds later. Because pending is touched only
 * inside handleMessage, it is used on the handler's looper thread alone. Nothing is queued while
 * handler is null.
 */
package oicq.wlogin_sdk.log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;

public class LogWriter {

    static class LogHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Each queued line schedules its own flush, so removeMessages after flushing cancels
            // the rest of a burst: three lines within five seconds post three flushes, and the
            // first writes all three and drops the other two.
            switch(message.what) {
                case 1:
                    flush();
                    handler.removeMessages(1);
                    break;
                case 2:
                    Bundle data = message.getData();
                    if(data != null) {
                        String msg = data.getString("msg");
                        if (msg != null) {
                            pending.add(msg);
                        }
                    }
                    handler.sendEmptyMessageDelayed(1, 5000);
                    break;
            }
        }
    }

    private static boolean enabled = false;
    private static String logPath = "";
    static LogHandler handler = null;
    private static BufferedWriter writer = null;
    static LinkedList<String> pending = new LinkedList<String>();

    /**
     * Runs on the caller's thread but only builds the line and hands it over, so file work never
     * happens here.
     */
    public static void log(String msg, String prefix) {
        if(handler != null) {
            String timestamp = LogHeader.getTimestamp();
            String threadInfo = LogHeader.getThreadInfo();
            String level = LogHeader.getLevel(3);
            String lineInfo = LogHeader.getLineInfo();
            String prefixText = LogHeader.getPrefix(prefix);
            Bundle bundle = new Bundle();
            // The parts are joined without separators, and the trailing newline keeps each entry
            // on its own line in the file.
            bundle.putString("msg", timestamp + threadInfo + level + lineInfo + prefixText + msg + "\n");
            Message message = new Message();
            message.setData(bundle);
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    private static void flush() {
        try {
            // The file is opened lazily in append mode. A path without a folder (the empty default)
            // can never be opened, so its lines are dropped; a folder that can't be made yet leaves
            // them queued for the next flush.
            if(writer == null) {
                File f = new File(logPath);
                if(!f.exists()) {
                    File parent = f.getParentFile();
                    if(parent == null) {
                        pending.clear();
                        return;
                    }
                    parent.mkdirs();
                    if(!parent.isDirectory()) {
                        return;
                    }
                    f.createNewFile();
                }
                FileWriter fw = new FileWriter(f, true);
                writer = new BufferedWriter(fw);
            }
            // Drains the queue until removeFirst throws on an empty list; the catch then closes the writer.
            while(true) {

                String line = pending.removeFirst();
                writer.write(line);

            }
        }
        catch(Exception e) {
            // Closing flushes the buffered text to disk and makes the next flush reopen the file;
            // writer is reset to null even if closing fails.
            try {
                writer.close();
                writer = null;
            }
            catch(Exception closeError) {
                writer = null;
            }
        }
    }
}
