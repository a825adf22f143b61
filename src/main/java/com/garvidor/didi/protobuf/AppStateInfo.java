/*
 * Immutable Wire protobuf message carrying an int32 code, a session id string, an AppState enum
 * and an app version string. The nested Builder collects values in public fields, and build()
 * turns them into a message through the private constructor. Instances can also be made with the
 * public four-argument constructor, which does no checks. equals compares all four fields, and
 * hashCode caches its result in the hashCode field inherited from Message.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppStateInfo extends Message {

    /**
     * Nothing in this class reads these defaults, so a field left unset in the builder stays null
     * in the built message rather than taking one of these values.
     */
    public static final String DEFAULT_SESSION_ID = "";
    public static final String DEFAULT_APP_VERSION = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final AppState DEFAULT_APP_STATE = AppState.FOREGROUND_ACTIVE;

    /**
     * Tag numbers fix each field's identity in the protobuf encoding, so changing or reusing one
     * breaks decoding of data written with the old numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer code;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String sessionId;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final AppState appState;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String appVersion;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppStateInfo)) {
            return false;
        }
        AppStateInfo other = (AppStateInfo) o;
        return equals(code, other.code) && equals(sessionId, other.sessionId) && equals(appState, other.appState) && equals(appVersion, other.appVersion);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a message whose computed hash is 0, such as one with all
        // four fields null, is rehashed on every call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in declaration order with multiplier 37, with null counting as 0; for
        // code 1 and all other fields null the result is ((1*37)*37)*37 = 50653.
        int hashCode = ((((((this.code != null ? this.code.hashCode() : 0) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37) + (this.appState != null ? this.appState.hashCode() : 0)) * 37) + (this.appVersion != null ? this.appVersion.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public AppStateInfo(Integer code, String sessionId, AppState appState, String appVersion) {
        this.code = code;
        this.sessionId = sessionId;
        this.appState = appState;
        this.appVersion = appVersion;
    }

    private AppStateInfo(Builder builder) {
        this(builder.code, builder.sessionId, builder.appState, builder.appVersion);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<AppStateInfo> {

        public Integer code;
        public String sessionId;
        public AppState appState;
        public String appVersion;

        public Builder() {
        }

        public Builder(AppStateInfo message) {
            super(message);
            // A null message gives an empty builder with every field null.
            if (message == null) {
                return;
            }
            this.code = message.code;
            this.sessionId = message.sessionId;
            this.appState = message.appState;
            this.appVersion = message.appVersion;
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAppState(AppState appState) {
            this.appState = appState;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        @Override
        public AppStateInfo build() {
            return new AppStateInfo(this);
        }
    }
}
