/*
 * Inflates the setup form and listens only to its save button. A click reads the nickname,
 * birthday and gender straight from the views, writes them in one editor batch, and then closes
 * the activity.
 */
package org.velreren.video.page.child;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velreren.qypage.R;

/**
 * The child-info setup page of the child account: the child's nickname, birthday and gender,
 * kept in the "child_info" preferences when saved; the page's activity then closes with RESULT_OK.
 */
public class ChildInfoSetupFragment extends Fragment implements View.OnClickListener {
    /**
     * Name of the private preferences file that holds the keys nickname, birthday and gender.
     */
    public static final String PREFS = "child_info";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_info_setup, container, false);
        view.findViewById(R.id.child_info_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        View view = getView();
        Activity activity = getActivity();
        // RadioGroup gives -1 when nothing is checked; the boy button maps to "1", the girl button
        // to "0", and anything else to "".
        int gender = ((RadioGroup) view.findViewById(R.id.child_gender)).getCheckedRadioButtonId();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // finishing right after it does not lose the values in this process.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("nickname", ((TextView) view.findViewById(R.id.child_nickname)).getText().toString())
                .putString("birthday", ((TextView) view.findViewById(R.id.child_birthday)).getText().toString())
                .putString("gender", gender == R.id.child_boy ? "1" : gender == R.id.child_girl ? "0" : "")
                .apply();
        // The result is set before finish, so the caller gets RESULT_OK with no data intent.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
