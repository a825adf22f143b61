/*
 * Immutable Wire protobuf message reporting app status: an int32 code, network state, count,
 * session id, app version, app state, current page, priority and a repeated list of LocationPoint
 * messages. The nested Builder collects values in public fields, and build() passes them through
 * the private constructor into the public one. That constructor stores the list through
 * immutableCopyOf and stores the other fields as given. equals compares all nine fields, and
 * hashCode caches its result in the field inherited from Message.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppStatusReport extends Message {

    /**
     * Nothing in this class reads these defaults, so a field left unset in the builder stays null
     * in the built message.
     */
    public static final String DEFAULT_SESSION_ID = "";
    public static final String DEFAULT_APP_VERSION = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final NetworkState DEFAULT_NETWORK = NetworkState.NET_WIFI;
    public static final Integer DEFAULT_COUNT = 0;
    public static final AppState DEFAULT_APP_STATE = AppState.FOREGROUND_ACTIVE;
    public static final AppPage DEFAULT_APP_PAGE = AppPage.OTHERS;
    public static final Integer DEFAULT_PRIORITY = 0;
    /**
     * Default for the repeated points field, the empty list from Collections.emptyList, which
     * cannot be modified.
     */
    public static final List<LocationPoint> DEFAULT_POINTS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer code;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final NetworkState network;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer count;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String sessionId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String appVersion;

    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public final AppState appState;

    @ProtoField(tag = 7, type = Message.Datatype.ENUM)
    public final AppPage appPage;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer priority;

    /**
     * In a repeated field, each list element is encoded as a separate LocationPoint entry under
     * tag 9, and the list order is kept.
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED, messageType = LocationPoint.class)
    public final List<LocationPoint> points;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppStatusReport)) {
            return false;
        }
        AppStatusReport other = (AppStatusReport) o;
        return equals(code, other.code) && equals(network, other.network) && equals(count, other.count) && equals(sessionId, other.sessionId) && equals(appVersion, other.appVersion) && equals(appState, other.appState) && equals(appPage, other.appPage) && equals(priority, other.priority) && equals(points, other.points);
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty, so a report whose computed hash is 0 is rehashed on every
        // call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the fields in declaration order with multiplier 37; null scalars count as 0 but
        // a null points list counts as 1, so a report with every field null hashes to 1, and that
        // value is cached.
        int hashCode = ((((((((((((((((this.code != null ? this.code.hashCode() : 0) * 37) + (this.network != null ? this.network.hashCode() : 0)) * 37) + (this.count != null ? this.count.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37) + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 37) + (this.appState != null ? this.appState.hashCode() : 0)) * 37) + (this.appPage != null ? this.appPage.hashCode() : 0)) * 37) + (this.priority != null ? this.priority.hashCode() : 0)) * 37) + (this.points != null ? this.points.hashCode() : 1);
        this.hashCode = hashCode;
        return hashCode;
    }

    public AppStatusReport(Integer code, NetworkState network, Integer count, String sessionId, String appVersion, AppState appState, AppPage appPage, Integer priority, List<LocationPoint> points) {
        this.code = code;
        this.network = network;
        this.count = count;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.appState = appState;
        this.appPage = appPage;
        this.priority = priority;
        this.points = immutableCopyOf(points);
    }

    private AppStatusReport(Builder builder) {
        // Hands the builder's fields, including its points list, to the public constructor, then
        // passes the builder to the base class through setBuilder.
        this(builder.code, builder.network, builder.count, builder.sessionId, builder.appVersion, builder.appState, builder.appPage, builder.priority, builder.points);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<AppStatusReport> {

        public Integer code;
        public NetworkState network;
        public Integer count;
        public String sessionId;
        public String appVersion;
        public AppState appState;
        public AppPage appPage;
        public Integer priority;
        public List<LocationPoint> points;

        public Builder() {
        }

        public Builder(AppStatusReport message) {
            super(message);
            // A null message yields an empty builder.
            if (message == null) {
                return;
            }
            this.code = message.code;
            this.network = message.network;
            this.count = message.count;
            this.sessionId = message.sessionId;
            this.appVersion = message.appVersion;
            this.appState = message.appState;
            this.appPage = message.appPage;
            this.priority = message.priority;
            // Points pass through copyOf, while the scalar fields are assigned as they are.
            this.points = copyOf(message.points);
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setNetwork(NetworkState network) {
            this.network = network;
            return this;
        }

        public Builder setCount(Integer count) { this.count = count; return this; }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppState(AppState appState) {
            this.appState = appState;
            return this;
        }

        public Builder setAppPage(AppPage appPage) {
            this.appPage = appPage;
            return this;
        }

        public Builder setPriority(Integer priority) { this.priority = priority; return this; }

        public Builder setPoints(List<LocationPoint> points) {
            // checkForNulls runs only on this path; assigning the public points field directly or
            // using the public message constructor skips it.
            this.points = Message.Builder.checkForNulls(points);
            return this;
        }

        @Override
        public AppStatusReport build() {
            return new AppStatusReport(this);
        }
    }
}
