package com.torsavio.module.basecommon.event;

/**
 * The push service's client id for this device, posted when the push service hands it out.
 */
public final class EventClientId {
    /**
     * Final and set once; a new id comes as a new event.
     */
    private final String clientId;

    public EventClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
