/*
 * Describes one writing system named by a language tag, bundling its fonts, direction, roles,
 * break settings, punctuation and input method. The constructor parses the tag through LanguageTag
 * and also reads the raw string to set the audio flag and right-to-left direction. The custom font
 * list and the font family name are created on first access.
 */
package app.evlalin;

import access.control.SettingsCollection;
import access.control.TextDirection;
import access.control.TranslationList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import util.StringHelper;

/**
 * Writing systems can be used for vernacular text, glossing or the interface.
 */
public class WritingSystem {

  private final LanguageTag languageTag;
  private int fontRelativeSize;
  private String fontFamily;
  private TranslationList font;
  private TranslationList customFont;
  private boolean enabled;
  private boolean modified;
  private boolean dirty;
  private boolean audio;
  private final BreakSettings settings;
  private String keyboardId;
  private String description;
  private List notes;

  /**
   * Roles the writing system plays, see {@link TextRole}.
   */
  private EnumSet roles;
  private TextDirection direction;
  private List punctuation; // or 'break chars'
  private List ignoredTokens;
  private final SettingsCollection inputMethod;


  public WritingSystem(String tag) {
    this.languageTag = new LanguageTag(tag);
    // Stays null until addRole, and hasRoles treats null and empty alike.
    roles = null;
    font = new TranslationList();
    customFont = null;
    enabled = true;
    modified = false;
    dirty = false;
    settings = new BreakSettings();
    keyboardId = null;
    notes = new ArrayList();
    fontFamily = "";
    description = null;
    inputMethod = new SettingsCollection();
    audio = false;
    direction = TextDirection.LEFT_TO_RIGHT;
    punctuation = null;
    ignoredTokens = null;
    // Starting relative size; setFontRelativeSize stores any int without checking it.
    fontRelativeSize = 100;

    if (tag != null) {
      // A substring match anywhere in the tag, so "en-Zxxx-x-audio" marks the system as audio.
      if (tag.contains("-audio")) {
        audio = true;
      }
      // Only "ar" itself or a tag beginning "ar-" switches direction; "ary" stays left-to-right.
      if (tag.equals("ar") || tag.startsWith("ar-")) {
        direction = TextDirection.RIGHT_TO_LEFT;
      }
    }
    // The defaults are space-separated, so setPunctuation turns this string into a list of ten
    // items.
    setPunctuation("- = ~ * ( ) [ ] ¡ ¿");
  }

  public void addRole(TextRole role) {
    if (roles == null) {
      roles = EnumSet.noneOf(TextRole.class);
    }
    roles.add(role);
  }

  public TranslationList getCustomFont() {
    if (customFont == null) {
      customFont = new TranslationList();
    }
    return customFont;
  }

  public String getTag() {
    return languageTag.getTag();
  }

  public SettingsCollection getInputMethod() {
    return inputMethod;
  }

  public String getFontFamily() {
    if (StringHelper.isEmpty(fontFamily)) {
      // An unset or empty family becomes a name derived from the tag, e.g. "font-fr" for tag "fr",
      // and is stored for later calls.
      fontFamily = "font-" + getTag();
    }
    return fontFamily;
  }

  public int getFontRelativeSize() {
    return fontRelativeSize;
  }

  public TranslationList getFont() {
    return font;
  }

  public TextDirection getDirection() {
    return direction;
  }

  public boolean hasRoles() {
    return roles != null && !roles.isEmpty();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public void setFontRelativeSize(int fontRelativeSize) {
    this.fontRelativeSize = fontRelativeSize;
  }

  public void setPunctuation(String breakCharacters) {
    // The argument must not be null. Collapsing the whitespace first means the split on single
    // spaces produces no empty items.
    breakCharacters = StringHelper.collapseWhitespace(breakCharacters.trim());
    if (!breakCharacters.isEmpty()) {
      this.punctuation = new ArrayList();
      for (String item : breakCharacters.split(" ")) {
        punctuation.add(item.trim());
      }
    } else {
      // Blank input leaves punctuation null rather than an empty list.
      this.punctuation = null;
    }
  }

  public void setKeyboardId(String keyboardId) {
    this.keyboardId = keyboardId;
  }

  public void setDirection(TextDirection direction) {
    this.direction = direction;
  }

  public void setRole(TextRole role) {
    // Replaces all existing roles with the given one; when roles is still null, addRole creates
    // the set.
    if (hasRoles()) {
      this.roles.clear();
    }
    addRole(role);
  }
}
