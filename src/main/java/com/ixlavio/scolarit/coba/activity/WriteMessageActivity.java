/*
 * Composes a message whose receivers come first from EXTRA_LIST_INBOX_RECEIVER, then from
 * InboxContactStudentFragment, which calls showReceivers with its checked list at each check.
 * mReceivers always holds the latest list, and send uses it with the trimmed subject and the
 * untrimmed body. Sending needs at least one receiver and a subject. A failure keeps the screen
 * open with an alert.
 */
package com.ixlavio.scolarit.coba.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.fragment.contact.InboxContactStudentFragment;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A new message to the receivers of EXTRA_LIST_INBOX_RECEIVER and those checked in
 * InboxContactStudentFragment.
 */
public class WriteMessageActivity extends BaseActivity {

    /**
     * Set only by showReceivers, which onCreate calls before the send button can be used, so send
     * never sees null.
     */
    private List<InboxReceiver> mReceivers;
    private TextView mReceiversText;
    private TextView mSubjectText;
    private TextView mMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_message);
        setTitle(mLangUtils.getString(R.string.message_write_title));
        mReceiversText = (TextView) findViewById(R.id.receivers_text);
        mSubjectText = (TextView) findViewById(R.id.subject_edittext);
        mMessageText = (TextView) findViewById(R.id.message_edittext);

        ArrayList<InboxReceiver> receivers = getIntent().getParcelableArrayListExtra("EXTRA_LIST_INBOX_RECEIVER");
        // An intent without the extra starts with nobody, and the empty list keeps showReceivers
        // and the fragment away from null.
        if (receivers == null) {
            receivers = new ArrayList<>();
        }
        showReceivers(receivers);
        // After a recreation the fragment manager restores the fragment itself, and adding it
        // again would put a second one on the layout.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contact_layout, InboxContactStudentFragment.newInstance(receivers)).commit();
        }
    }

    public void showReceivers(List<InboxReceiver> receivers) {
        mReceivers = receivers;
        List<String> names = new ArrayList<>();
        for (InboxReceiver receiver : receivers) {
            names.add(receiver.getName());
        }
        // Names are joined with ", " into the message_to string; e.g. receivers named A and B give
        // the text with "A, B".
        mReceiversText.setText(mLangUtils.getString(R.string.message_to, TextUtils.join(", ", names)));
    }

    /**
     * The send button's onClick.
     */
    public void send(View view) {
        String subject = mSubjectText.getText().toString().trim();
        // Receivers are checked first, so with neither receivers nor a subject the alert names the
        // missing receiver.
        if (mReceivers.isEmpty() || subject.isEmpty()) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(mReceivers.isEmpty() ? R.string.message_no_receiver : R.string.message_no_subject),
                    R.string.general_ok, null);
            return;
        }

        showProgressDialog();
        // The body is sent as typed and may be empty; only the subject is required.
        mNetworkManager.sendMessage(mReceivers, subject, mMessageText.getText().toString(), false, null, new GenericNetworkCallback<NetworkGenericResponse>() {
            @Override
            public void onNetworkResult(NetworkGenericResponse data) {
                hideProgressDialog();
                Toast.makeText(WriteMessageActivity.this, mLangUtils.getString(R.string.message_sent), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onNetworkError(NetworkError error) {
                hideProgressDialog();
                // A closed service gets its own alert from handleServiceNotAvailable instead of
                // the send error.
                if (!handleServiceNotAvailable(error)) {
                    showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.message_send_error), R.string.general_ok, null);
                }
            }
        });
    }
}
