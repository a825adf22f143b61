package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Stand-in for the DiDi SDK protocol's app page enum (the SDK is not published): only the value the
 * app's messages name, numbered 1.
 */
public enum AppPage implements ProtoEnum {
    OTHERS(1);

    private final int value;

    AppPage(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
