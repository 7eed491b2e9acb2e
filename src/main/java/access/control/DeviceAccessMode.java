/*
 * Lists the device access modes, each tied to a short text value. fromValue maps that text back to
 * a mode and gives null for null or any text it does not know. AccessConfig switches on these
 * modes to choose its panels and to decide whether an access code is required.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------------------------------

public enum DeviceAccessMode {
	ANY_DEVICE("any"),
	RESTRICTED_DEVICES("restricted"),
	CODE_REQUIRED("code"),
	CALCULATOR("calc"),
	REGISTER("register");

	/**
	 * Filled once by the static block with one entry per constant, keyed by its text value.
	 */
	private static final Map lookup = new HashMap<>();
	private final String value;

	// Constructor
	DeviceAccessMode(String value) {
		this.value = value;
	}
	
	static {
		for (DeviceAccessMode mode : EnumSet.allOf(DeviceAccessMode.class))
			lookup.put(mode.getValue(), mode);
	}

	public static DeviceAccessMode fromValue(String value) {
	   // Exact match only, so "code" gives CODE_REQUIRED while "CODE" gives null.
	   return value != null ? (DeviceAccessMode)lookup.get(value) : null;
	}
	
	public String getValue() {
      return value;
	}
	
	
}

//---------------------------------------------------------------------------------------------------
