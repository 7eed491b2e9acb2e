/*
 * Defines how syncing happens, from always prompting to running automatically or automatically
 * only on Wi-Fi, each stored as text. fromValue also accepts the boolean-style values "true" and
 * "false".
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------------------------------

public enum SyncPolicy {
	ALWAYS_PROMPT("prompt"),
	AUTOMATIC("auto"),
	AUTOMATIC_IF_WIFI("auto-wifi");
	
	private String value;
	private static final Map byValue = new HashMap<>();
	
	static {
		for (SyncPolicy policy : EnumSet.allOf(SyncPolicy.class)) {
			byValue.put(policy.getValue(), policy);
		}
		// These two aliases let "true" read as AUTOMATIC and "false" as ALWAYS_PROMPT. getValue on
		// the result then gives "auto" or "prompt", so saving the value back stores the newer
		// text.
		byValue.put("true", AUTOMATIC);
		byValue.put("false", ALWAYS_PROMPT);
	}
	
	SyncPolicy(String value) {
      this.value = value;
	}
	
	public static SyncPolicy fromValue(String value) {
	   // The match is exact, so "TRUE" or any other unlisted text gives null, as does null itself.
	   return value != null ? (SyncPolicy)byValue.get(value) : null;
	}
	
	public String getValue() {
      return value;
	}
}

//---------------------------------------------------------------------------------------------------
