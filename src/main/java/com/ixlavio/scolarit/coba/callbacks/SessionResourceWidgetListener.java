/*
 * Receives the two actions on a session resource row: sending it by mail and opening it.
 */
package com.ixlavio.scolarit.coba.callbacks;

import com.ixlavio.scolarit.coba.model.SessionResource;

public interface SessionResourceWidgetListener {

    void onSendMail(SessionResource sessionResource);

    void onOpen(SessionResource sessionResource);
}
