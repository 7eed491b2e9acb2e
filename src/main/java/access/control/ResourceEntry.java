package access.control;

import util.StringHelper;

/**
 * An entry of a ResourceList, such as a user's device in the access settings' user store. It is
 * found by id, name or key, and a device also by its Android ID, IMEI or serial.
 */
public class ResourceEntry {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }
    private String id;

    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    private String name;

    public String getKey() {
        return key;
    }
    private String key;

    public void setImei(String value) {
        this.imei = value;
    }
    private String imei;

    public void setSerial(String value) {
        this.serial = value;
    }
    private String serial;

    public void setAndroidId(String value) {
        this.androidId = value;
    }
    private String androidId;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The name, or the id when no name is set.
     */
    public String getDisplayName() {
        return StringHelper.isNotEmpty(name) ? name : id;
    }

    /**
     * True when the value is this device's Android ID, IMEI or serial, ignoring case.
     */
    public boolean hasDeviceId(String value) {
        return value.equalsIgnoreCase(androidId) || value.equalsIgnoreCase(imei) || value.equalsIgnoreCase(serial);
    }
}
