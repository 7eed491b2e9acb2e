/*
 * Holds text-breaking settings, starting with mode DEFAULT, no name, an empty comment and an empty
 * list of entries.
 */
package app.evlalin;

import java.util.ArrayList;
import java.util.List;

/**
 * Object containing settings for breaking text.
 */
public class BreakSettings {

  private BreakMode mode;
  private String name;
  private String comment;
  private List entries;

  public BreakSettings() {
    mode = BreakMode.DEFAULT;
    name = null;
    comment = "";
    entries = new ArrayList();
  }

}
