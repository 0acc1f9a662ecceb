package com.ixlavio.scolarit.coba.callbacks;

/**
 * Work run by DatabaseManager.executeInTransaction inside a database transaction.
 */
public interface RealmTransactionCallback {

    void onTransactionBegin();
}
