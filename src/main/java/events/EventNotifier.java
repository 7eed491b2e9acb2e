package events;

import java.util.ArrayList;

import app.users.UserDetail;

/**
 * The details asked of a user who registers, in document order.
 */
public class EventNotifier extends ArrayList<UserDetail> {

    public EventNotifier() {
        super();
    }

    /**
     * Creates a detail with the given code and key, appends it and returns it.
     */
    public UserDetail addUserDetail(String code, String key) {
        UserDetail detail = new UserDetail(code, key);
        this.add(detail);
        return detail;
    }
}
