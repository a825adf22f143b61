package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Stand-in for the DiDi SDK protocol's network state enum (the SDK is not published): only the value the
 * app's messages name, numbered 1.
 */
public enum NetworkState implements ProtoEnum {
    NET_WIFI(1);

    private final int value;

    NetworkState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
