/*
 * Shows a session document as a row of title, date and teacher. A tap on the row calls onOpen and
 * a tap on the mail button calls onSendMail, both with the bound SessionResource.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.callbacks.SessionResourceWidgetListener;
import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

/**
 * A document row; a tap opens it.
 */
public class SessionResourceWidget extends GenericWidgetView<SessionResource> implements View.OnClickListener {

    private SessionResourceWidgetListener mListener;

    public SessionResourceWidget(Context context) {
        super(context);
        inflate(context, R.layout.widget_session_resource, this);
        setOnClickListener(this);
        findViewById(R.id.mail_button).setOnClickListener(this);
    }

    public void setListener(SessionResourceWidgetListener listener) {
        mListener = listener;
    }

    @Override
    protected void showData(SessionResource data) {
        ((TextView) findViewById(R.id.title_text)).setText(data.getTitle() + "\n" + DateUtils.parseDateToDefaultFormat(data.getDate()) + " · " + data.getTeacherName());
    }

    @Override
    public void onClick(View view) {
        // The row and the mail button share this listener, so the clicked view tells them apart;
        // any view other than the row itself is treated as the mail button.
        if (view == this) {
            mListener.onOpen(mData);
        } else {
            mListener.onSendMail(mData);
        }
    }
}
