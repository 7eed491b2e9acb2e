package app.access;

/**
 * The user of the current session: the name of the listed device user who was let in.
 */
public class UserSession {

    private String accessUser = "";

    public String getAccessUser() {
        return accessUser;
    }

    public void setAccessUser(String accessUser) {
        this.accessUser = accessUser;
    }
}
