package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Stand-in for the DiDi SDK protocol's coordinate type enum (the SDK is not published): only the value the
 * app's messages name, numbered 1.
 */
public enum CoordinateType implements ProtoEnum {
    BD_09(1);

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
