/*
 * Names the three expiry policies used by ExpiryRule and maps each one to a stored text value.
 * fromValue looks the text up exactly and gives null for null or any unknown value.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------------------------------

public enum ExpiryType {
	NONE("none"),
	TIME_LIMIT_DAYS("days"),
	EXPIRY_DATE("date");

	private String value;
	/**
	 * Declared before the static block, so it exists when the block fills it with one entry per
	 * constant.
	 */
	private static final Map lookup = new HashMap<>();
	
	static {
		for (ExpiryType mode : EnumSet.allOf(ExpiryType.class)) {
			lookup.put(mode.getValue(), mode);
		}
	}
	
	ExpiryType(String value) {
      this.value = value;
	}
	
	public static ExpiryType fromValue(String value) {
	   return value != null ? (ExpiryType)lookup.get(value) : null;
	}
	
	public String getValue() {
      return value;
	}
}

//---------------------------------------------------------------------------------------------------
