package com.ixlavio.scolarit.coba.events;

/**
 * Posted on EventBus once the user's profile is stored again.
 */
public class ReloadHomeEvent {
}
