/*
 * Lists the available text-breaking methods, each with a lowercase hyphenated label; when the enum
 * class initialises, a static block indexes every constant by its label.
 */
package app.evlalin;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of different methods available to break text.
 */
public enum BreakMode {

  DEFAULT("default"),
  SIMPLE("simple"),
  ICU_RULES("icu-rules"),
  SAME_AS("same-as"),
  NONE("none"),
  ;


  private final String label;
  /**
   * Keyed by label and filled once below; a duplicate label would replace the earlier entry.
   */
  private static final Map BY_LABEL = new HashMap();

  static {
    for (BreakMode mode : EnumSet.allOf(BreakMode.class)) {
      BY_LABEL.put(mode.getLabel(), mode);
    }
  }

  BreakMode(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

}
