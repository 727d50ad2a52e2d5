/*
 * Checks that JsonFormatter indents by brackets and commas alone, and that JsBridge passes each
 * JavaScript call on to its listener in the order the calls arrive.
 */
package weltatra.superniu.android.niusdklib;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.niusdklib.http.format.JsonFormatter;
import weltatra.superniu.android.niusdklib.js.JsBridge;

import static org.junit.Assert.assertEquals;

public class JsonFormatterAndBridgeTest {

    @Test
    public void formatIndentsNestedObjectsAndArrays() {
        // Each opening bracket starts a new line one tab deeper, each comma starts a line at the
        // same depth, and each closing bracket returns one level. For example, the 1 sits at depth
        // 2, and "b":2 at depth 3.
        assertEquals("{\n\t\"a\":[\n\t\t1,\n\t\t{\n\t\t\t\"b\":2\n\t\t}\n\t]\n}",
                JsonFormatter.format("{\"a\":[1,{\"b\":2}]}"));
    }

    @Test
    public void formatBreaksAtBracketsInsideQuotedValuesToo() {
        // Quotes are not tracked, so the [ inside "x[y" still opens a level. The closing } then
        // lands at depth 1 rather than 0.
        assertEquals("{\n\t\"s\":\"x[\n\t\ty\"\n\t}", JsonFormatter.format("{\"s\":\"x[y\"}"));
    }

    @Test
    public void bridgeHandsCloseAndPayToItsListener() {
        final List<String> calls = new ArrayList<String>();
        JsBridge bridge = new JsBridge(new JsBridge.JsListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onPay(String parm) {
                calls.add("pay " + parm);
            }
        });
        bridge.onpay("{\"goodid\":\"gem60\"}");
        bridge.closeweb();
        // The list keeps the order of the calls, with pay first, which shows that each call
        // reached the listener at once.
        assertEquals("[pay {\"goodid\":\"gem60\"}, close]", calls.toString());
    }

    @Test
    public void bridgeWithoutListenerDoesNothing() {
        // Passes as long as neither call throws when no listener is set.
        JsBridge bridge = new JsBridge(null);
        bridge.closeweb();
        bridge.onpay("x");
    }
}
