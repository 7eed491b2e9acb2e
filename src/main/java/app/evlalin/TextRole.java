package app.evlalin;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicates the primary function of the content: vernacular, gloss or interface.
 */
public enum TextRole {

  VERNACULAR("main"),
  GLOSS("gloss"),
  INTERFACE("interface");

  private final String label;
  private static final Map BY_LABEL = new HashMap();

  TextRole(String label) {
    this.label = label;
  }

  static {
    // Constants are built before this block runs, so every label is set; duplicate labels would
    // overwrite earlier entries.
    for (TextRole role : EnumSet.allOf(TextRole.class)) {
      BY_LABEL.put(role.getLabel(), role);
    }
  }

  public String getLabel() {
    return label;
  }

}
