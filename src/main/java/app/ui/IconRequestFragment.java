/*
 * Icon request screen whose only action is a button that sends a plain-text SEND intent. The
 * intent is addressed to the app_email string and uses the app_name string plus " Icon Request" as
 * its subject.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lornetro.threediondark.R;

public class IconRequestFragment extends Fragment {
    public void sendEmail(String to, String subject) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // The email extra expects a String array, so the single address is wrapped in one.
            intent.putExtra("android.intent.extra.EMAIL", new String[]{to});
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.setType("text/plain");
            startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), getString(R.string.snackbar_email_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void citrus() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_icon_request_list, viewGroup, false);
        view.findViewById(R.id.icon_request_email).setOnClickListener(new View.OnClickListener() {
            public void citrus() {
            }

            public void onClick(View view) {
                // Example: an app_name of "Foo" gives the subject "Foo Icon Request".
                IconRequestFragment.this.sendEmail(IconRequestFragment.this.getString(R.string.app_email), IconRequestFragment.this.getString(R.string.app_name) + " Icon Request");
            }
        });
        return view;
    }
}
