/*
 * Reflows JSON-like text for the log. It breaks the line after each opening bracket or comma and
 * before each closing one, indenting one tab per open level.
 */
package weltatra.superniu.android.niusdklib.http.format;

public class JsonFormatter {
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    public static String format(String s) {
        StringBuffer _outString = new StringBuffer();
        int _identCount = 0;
        char _char;
        for (int i = 0; i < s.length(); i++) {
            _char = s.charAt(i);
            // Indent is added only at the start of a line. The count check also keeps charAt off
            // the empty buffer at the first character.
            if (_identCount > 0 && Character.valueOf('\n').equals(_outString.charAt(_outString.length() - 1))) {
                _outString.append(indent(_identCount));
            }
            switch (_char) {
                case '[':
                case '{':
                    _outString.append(_char + "\n");
                    _identCount++;
                    break;
                case ',':
                    _outString.append(_char + "\n");
                    break;
                // No break here: after the newline and the reduced indent, default appends the
                // bracket. {"a":1} becomes three lines: {, tab "a":1, and }.
                case ']':
                case '}':
                    _outString.append("\n");
                    _identCount--;
                    _outString.append(indent(_identCount));
                default:
                    _outString.append(_char);
                    break;
            }
        }
        return _outString.toString();
    }
}
