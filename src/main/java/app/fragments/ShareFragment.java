package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.access.AccessApp;
import app.access.R;
import app.builder.AppConfig;
import app.tools.ViewUtils;

/**
 * Shares the app's store link with another app chosen by the user.
 */
public class ShareFragment extends Fragment implements IdentifiedFragment {

    private static final int FRAGMENT_ID = 4;
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private TextView linkView;

    public ShareFragment() {
        super();
    }

    @Override
    public int getFragmentId() {
        return FRAGMENT_ID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = ViewUtils.dpToPx(requireContext(), 20);
        LinearLayout layout = ViewUtils.newScreen(requireContext(), 20);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(requireContext());
        title.setText(R.string.share_title);
        title.setTextSize(20);
        layout.addView(title);

        linkView = new TextView(requireContext());
        linkView.setTextIsSelectable(true);
        linkView.setPadding(0, padding, 0, padding);
        layout.addView(linkView);

        Button shareButton = new Button(requireContext());
        shareButton.setText(R.string.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLink();
            }
        });
        layout.addView(shareButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh();
        return layout;
    }

    /**
     * Shows the link again, e.g. after a permission was granted.
     */
    public void refresh() {
        if (linkView != null) {
            linkView.setText(getStoreLink());
        }
    }

    private String getStoreLink() {
        AppConfig config = ((AccessApp) requireContext().getApplicationContext()).getAppConfig();
        return STORE_LINK + config.getAppPackage();
    }

    private void shareLink() {
        AppConfig config = ((AccessApp) requireContext().getApplicationContext()).getAppConfig();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, config.getAppName());
        intent.putExtra(Intent.EXTRA_TEXT, getStoreLink());
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }
}
