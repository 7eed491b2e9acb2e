/*
 * Holds eight strings: four generic ones in positions first to fourth, plus a signing identity,
 * its hash and two provisioning profiles. Each one is written through a setter.
 */
package access.control;

public class TextPair {
    private String first;
    private String second;
    private String third;
    private String fourth;
    /**
     * These four get "" from their field initializers and the other four from the constructor;
     * both happen before any setter can run.
     */
    private String signingIdentity = "";
    private String signingIdentityHash = "";
    private String provisioningProfile = "";
    private String extProvisioningProfile = "";

    /**
     * All fields start as "", and every setter turns null into "", so these fields are never
     * null.
     */
    public TextPair() {
        super();
        this.first = "";
        this.second = "";
        this.third = "";
        this.fourth = "";
    }

    /**
     * For example, setFirst(null) leaves first as "", so callers reading it back need no null
     * check.
     */
    public void setFirst(String value) { first = (value != null ? value : ""); }
    public void setThird(String value) { third = (value != null ? value : ""); }
    public void setSecond(String value) { second = (value != null ? value : ""); }
    public void setFourth(String value) { fourth = (value != null ? value : ""); }
    public void setSigningIdentity(String value) { signingIdentity = (value != null ? value : ""); }
    public void setSigningIdentityHash(String value) { signingIdentityHash = (value != null ? value : ""); }
    public void setProvisioningProfile(String value) { provisioningProfile = (value != null ? value : ""); }
    public void setExtProvisioningProfile(String value) { extProvisioningProfile = (value != null ? value : ""); }

}
