/*
 * Raw list of SearchQuery objects plus an enabled flag that starts false; addQuery builds a query
 * from the text, appends it and returns it.
 */
package access.control;

import java.util.ArrayList;

public class FilterList extends ArrayList {
    private boolean enabled;

    public FilterList() {
        super();
        enabled = false;
    }

    public SearchQuery addQuery(String text) {
        SearchQuery query = new SearchQuery(text);
        add(query);
        return query;
    }

    public void setEnabled(boolean value) { enabled = value; }
}
