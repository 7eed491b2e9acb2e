package app.evlalin;

import java.util.List;

import util.StringHelper;

/**
 * Wrapper class for working with language tags in the style of IETF BCP 47.
 * <p>
 * This class is mainly meant to parse subtags. There are few checks to ensure that the order of
 * the subtags is obeyed.
 */
public class LanguageTag {

  private String tag;
  private String language;
  private String extlang;
  private String variant;
  private String region;
  private String script;

  public LanguageTag(String tag) {
    parse(tag);
  }

  private boolean hasExtlang() {
    return StringHelper.hasText(extlang);
  }

  public void reset() {
    tag = null;
    language = null;
    extlang = null;
    script = null;
    region = null;
    variant = null;
  }

  public String getTag() {
    return StringHelper.nullToEmpty(tag);
  }

  public boolean hasRegion() {
    return StringHelper.hasText(region);
  }

  public boolean hasVariant() {
    return StringHelper.hasText(variant);
  }

  public boolean hasScript() {
    return StringHelper.hasText(script);
  }

  /**
   * Extracts the subtags from a given language tag and assigns them to the corresponding fields.
   * In case of ambiguities (e.g. failing to recognise a script subtag), this function is a bit
   * unreliable.
   *
   * @param tag The language tag as a single string
   */
  public void parse(final String tag) {
    // Clear first so subtags from a previously parsed tag never survive into this one, since parse
    // can be called again on the same object.
    reset();
    this.tag = tag;
    int count = 0;
    List<String> tagList = StringHelper.split(tag, '-');
    if (!tagList.isEmpty()) {
      language = tagList.get(0);  // The first subtag is taken as the language
      for (String s : tagList) {
        if (count > 0) {  // Skip the language
          switch (s.length()) {
            case 2:
              // Only the first two-character subtag becomes the region, so "en-GB-US" keeps GB and
              // drops US.
              if (!hasRegion()) {
                region = s; // Two-character region code
              }
              break;
            case 3:
              // Three digits count as a region only while none is set: "es-419" gets region 419,
              // but in "en-US-419" the 419 becomes the extlang.
              if (hasRegion() || !StringHelper.isAllDigits(s)) {
                if (!hasExtlang()) {
                  // Unreliable: any non-numeric 3 character subtag is taken as extended language
                  extlang = s; // Extended Language subtag, 3 letters
                }
              } else {
                region = s;  // Numeric-3 region code
              }
              break;
            case 4:
              // Only the first four-letter subtag is the script; "1996" or a second four-letter
              // subtag goes to variant.
              if (StringHelper.isAllLetters(s) && !hasScript()) {
                script = s;
              } else if (!hasVariant()) {
                variant = s;
              }
              break;
          }
          // Any subtag longer than four fills an empty script, so "sl-rozaj" gets script "rozaj".
          if (s.length() > 4 && StringHelper.isEmpty(script)) {
            script = s; // No reliable way to identify extra 'script' here...
          }
        }
        count++;
      }
    }
  }

}
