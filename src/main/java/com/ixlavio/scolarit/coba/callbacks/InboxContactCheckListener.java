package com.ixlavio.scolarit.coba.callbacks;

import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxReceiver;

import java.util.List;

/**
 * A contact picker: the answer of its receiver update, and the check of a receiver row.
 */
public interface InboxContactCheckListener extends GenericNetworkCallback<List<NetworkInboxReceiver>> {

    void onCheck(InboxReceiver receiver, boolean checked);
}
