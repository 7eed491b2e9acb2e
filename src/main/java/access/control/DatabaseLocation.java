/*
 * Defines the storage locations for the users database and maps each one to the text stored in
 * settings, which fromValue turns back into a constant. Any unknown text or null gives null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------------------------------

public enum DatabaseLocation {
	APP_SPECIFIC("app-specific"),
	TOP_LEVEL("top-level");

	/**
	 * This map is initialised before the static block below runs, so it already exists when the
	 * block fills it.
	 */
	private static final Map lookup = new HashMap<>();
	private final String value;

	// Constructor
	DatabaseLocation(String value) {
		this.value = value;
	}
	
	static {
		for (DatabaseLocation storageLocation : EnumSet.allOf(DatabaseLocation.class))
			lookup.put(storageLocation.getValue(), storageLocation);
	}

	public static DatabaseLocation fromValue(String value) {
	   // The lookup is an exact, case-sensitive key match, so "Top-Level" gives null.
	   return value != null ? (DatabaseLocation)lookup.get(value) : null;
	}
	
	public String getValue() {
      return value;
	}
	
	
}

//---------------------------------------------------------------------------------------------------
