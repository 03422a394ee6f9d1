/*
 * Looks up message texts by key and fills their markers. A subclass constructor fills message with
 * key/text rows sorted ascending by key, plus tablename. getMessage binary-searches the keys and,
 * on a hit, substitutes tablename for @table@ and the pieces of value for @1@, @2@ and so on.
 */
package n4e.core.tool;

import java.util.StringTokenizer;

public class Tool4DbMessages {

    public String[][] message = null;
    public String tablename = null;
    
    private Tool4String t4st = new Tool4String();
    
    public String getMessage (String key) {

        return getMessage (key, null);

    }

    public String getMessage (String key, String value) {

        int l = 0;
        int r = message.length - 1;
        int m = 0;

        // binary search over the message keys, which are stored in ascending order
        do {
            // For example, with 22 rows and key "msg0104", m=10 reads "msg0011"; the key is
            // greater, so l=11, and m=16 is a hit. The do loop probes at least once, so an empty
            // table throws.
            m = (l + r) / 2;
            if (key.compareTo (message[m][0]) > 0)
                l = m + 1;
            else
                r = m - 1;
        } while (! message[m][0].equals (key) && l <= r);

        // A missing key returns this text with no markers filled.
        String result = "no message found.";
        if (message[m][0].equals (key)) {
            result = message[m][1];
            if (tablename != null && tablename.length() > 0)
                result = t4st.replaceString (result, "@table@", tablename);
            if (value != null && value.length() > 0)
                if (value.indexOf ("|") > -1) {
                    // "a|b|c" fills the placeholders @1@, @2@, @3@ in order
                    StringTokenizer st = new StringTokenizer (value, "|");
                    int ndx = 1;
                    while (st.hasMoreTokens ()) {
                        String text = st.nextToken ();
                        result = t4st.replaceString (result,
                                "@" + Integer.toString (ndx) + "@",
                                            text);
                        ndx ++;
                    }
                } else
                    result = t4st.replaceString (result, "@1@", value);
        }
        return result;
    }
}
