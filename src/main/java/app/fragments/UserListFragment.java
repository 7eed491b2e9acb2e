/*
 * Builds, in code, a screen listing the users stored in the default shared preferences, read as a
 * JSON array through UserFormFragment.readUsers. onCreateView adds a styled title, then either a
 * message when no users are stored or a ListView with one two-line row per user showing its id and
 * added date. One AccountStyle colours the background, the title and every text, including rows
 * made later by the adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.access.R;
import app.tools.ViewUtils;

/**
 * The users added on this device, each with the date it was added.
 */
public class UserListFragment extends Fragment {

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16dp converted to pixels for the current density; used only as the top gap above the
        // empty-list message.
        int padding = ViewUtils.dpToPx(requireContext(), 16);
        LinearLayout layout = ViewUtils.newScreen(requireContext(), 16);
        final AccountStyle style = new AccountStyle(requireContext());
        style.background(layout);

        TextView title = new TextView(requireContext());
        title.setText(R.string.users_list_title);
        title.setTextSize(20);
        style.title(title);
        layout.addView(title);

        final List<JSONObject> users = new ArrayList<>();
        JSONArray array = UserFormFragment.readUsers(PreferenceManager.getDefaultSharedPreferences(requireContext()));
        try {
            for (int ix = 0; ix < array.length(); ++ix) {
                users.add(array.getJSONObject(ix));
            }
        } catch (JSONException e) {
            // An entry that is not a JSON object aborts the whole view rather than showing a
            // partial list.
            throw new IllegalStateException(e);
        }

        if (users.isEmpty()) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.users_list_empty);
            style.text(empty);
            empty.setPadding(0, padding, 0, 0);
            layout.addView(empty);
        } else {
            ListView list = new ListView(requireContext());
            // ArrayAdapter first fills text1 with each object's toString(), the raw JSON, which
            // getView then overwrites.
            list.setAdapter(new ArrayAdapter<JSONObject>(requireContext(),
                    android.R.layout.simple_list_item_2, android.R.id.text1, users) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows can be recycled through convertView, so the styling and both texts are
                    // set again on every call.
                    View row = super.getView(position, convertView, parent);
                    // The same list handed to the adapter, so position indexes it directly;
                    // optString gives "" for a missing field.
                    JSONObject user = users.get(position);
                    style.title(row.findViewById(android.R.id.text1));
                    style.text(row.findViewById(android.R.id.text2));
                    ((TextView) row.findViewById(android.R.id.text1))
                            .setText(user.optString(UserFormFragment.USER_ID));
                    ((TextView) row.findViewById(android.R.id.text2))
                            .setText(getString(R.string.users_list_added, user.optString(UserFormFragment.USER_DATE)));
                    return row;
                }
            });
            // MATCH_PARENT height lets the list take the space left under the title and scroll
            // within it.
            layout.addView(list, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }
}
