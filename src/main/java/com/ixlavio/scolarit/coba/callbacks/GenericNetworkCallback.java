package com.ixlavio.scolarit.coba.callbacks;

import com.ixlavio.scolarit.coba.model.network.NetworkError;

/**
 * Answer of a NetworkManager call, given on the main thread once the data is stored.
 */
public interface GenericNetworkCallback<T> {

    void onNetworkResult(T data);

    void onNetworkError(NetworkError error);
}
