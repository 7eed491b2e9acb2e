package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------------------------------

public enum StorageLocation2 {
	APP_SPECIFIC("app-specific"),
	TOP_LEVEL("top-level");

	private static final Map lookup = new HashMap<>();
	private final String value;

	// Constructor
	StorageLocation2(String value) {
		this.value = value;
	}
	
	static {
		// Filled here rather than in the constructor, because the map is not yet initialised while
		// the constants are being built.
		for (StorageLocation2 storageLocation : EnumSet.allOf(StorageLocation2.class))
			lookup.put(storageLocation.getValue(), storageLocation);
	}

	public static StorageLocation2 fromValue(String value) {
	   // Null or unknown text yields null.
	   return value != null ? (StorageLocation2)lookup.get(value) : null;
	}
	
	public String getValue() {
      return value;
	}
	
	
}

//---------------------------------------------------------------------------------------------------
