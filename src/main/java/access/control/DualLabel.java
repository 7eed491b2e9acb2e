/*
 * Holds a key and a value, both parsed once in the constructor from a single string.
 */
package access.control;

import java.util.List;
import util.StringHelper;

public class DualLabel {
    private String key;
    private String value;

    public DualLabel(String content) {
        super();
        // "key|value" is split in two; otherwise the content serves as both
        if (content.contains("|") && !content.startsWith("|")) {
            List parts = StringHelper.split(content, '|');
            // Parts beyond the second are ignored, so "a | b | c" gives key "a" and value "b"; if
            // only one part comes back, value stays null.
            this.key = ((String)(parts.get(0))).trim();
            if (parts.size() > 1)
                this.value = ((String)(parts.get(1))).trim();
        }
        else {
            this.key = content;
            this.value = content;
        }
    }

}
