/*
 * Immutable Wire protobuf message for a single location fix: required longitude and latitude, plus
 * optional coordinate type, source, accuracy, direction, speed, altitude, timestamp and sequence.
 * Values are gathered in the nested Builder, and build() first runs checkRequiredFields and then
 * constructs the message through the private constructor. The public ten-argument constructor
 * accepts any values, including a null longitude or latitude, without that check. equals compares
 * all ten fields, and hashCode caches its result in the field inherited from Message.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LocationPoint extends Message {

    public static final String DEFAULT_SOURCE = "";
    /**
     * DEFAULT_LATITUDE, DEFAULT_ACCURACY, DEFAULT_SPEED and DEFAULT_DIRECTION are each initialised
     * from the previous constant in this chain, so all of them hold this same 0.0 and change with
     * it; static initialisers run in textual order, so this line must stay above them.
     */
    public static final Double DEFAULT_COORDINATE = 0.0;
    public static final Double DEFAULT_LATITUDE = DEFAULT_COORDINATE;
    public static final CoordinateType DEFAULT_COORDINATE_TYPE = CoordinateType.BD_09;
    public static final Double DEFAULT_ACCURACY = DEFAULT_LATITUDE;
    public static final Double DEFAULT_SPEED = DEFAULT_ACCURACY;
    public static final Double DEFAULT_DIRECTION = DEFAULT_SPEED;
    public static final Float DEFAULT_ALTITUDE = 0.0F;
    /**
     * DEFAULT_TIMESTAMP reuses this 0L, so the two defaults change together.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;
    public static final Long DEFAULT_TIMESTAMP = DEFAULT_SEQUENCE;

    /**
     * REQUIRED is enforced only by the builder's checkRequiredFields call; the message constructor
     * stores a null here without complaint.
     */
    @ProtoField(tag = 1, label = Message.Label.REQUIRED, type = Message.Datatype.DOUBLE)
    public final Double longitude;

    @ProtoField(tag = 2, label = Message.Label.REQUIRED, type = Message.Datatype.DOUBLE)
    public final Double latitude;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final CoordinateType coordinateType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String source;

    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double accuracy;

    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public final Double direction;

    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public final Double speed;

    /**
     * Altitude is a 32-bit FLOAT, unlike the other measurements, which are 64-bit DOUBLE.
     */
    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float altitude;

    /**
     * UINT64 values are held in a signed Java Long, so a value above Long.MAX_VALUE shows up here
     * as negative.
     */
    @ProtoField(tag = 9, type = Message.Datatype.UINT64)
    public final Long timestamp;

    @ProtoField(tag = 10, type = Message.Datatype.UINT64)
    public final Long sequence;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocationPoint)) {
            return false;
        }
        LocationPoint other = (LocationPoint) o;
        return equals(longitude, other.longitude) && equals(latitude, other.latitude) && equals(coordinateType, other.coordinateType) && equals(source, other.source) && equals(accuracy, other.accuracy) && equals(direction, other.direction) && equals(speed, other.speed) && equals(altitude, other.altitude) && equals(timestamp, other.timestamp) && equals(sequence, other.sequence);
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as unset, so a point whose computed hash is 0 is rehashed on each
        // call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // Folds all ten fields in declaration order with multiplier 37, with null as 0. With
        // longitude 0.0 and everything else null the result is 0, because
        // Double.valueOf(0.0).hashCode() is 0, so such a point never gets a cached hash.
        int hashCode = ((((((((((((((((((this.longitude != null ? this.longitude.hashCode() : 0) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.coordinateType != null ? this.coordinateType.hashCode() : 0)) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.accuracy != null ? this.accuracy.hashCode() : 0)) * 37) + (this.direction != null ? this.direction.hashCode() : 0)) * 37) + (this.speed != null ? this.speed.hashCode() : 0)) * 37) + (this.altitude != null ? this.altitude.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.sequence != null ? this.sequence.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public LocationPoint(Double longitude, Double latitude, CoordinateType coordinateType, String source, Double accuracy, Double direction, Double speed, Float altitude, Long timestamp, Long sequence) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        this.source = source;
        this.accuracy = accuracy;
        this.direction = direction;
        this.speed = speed;
        this.altitude = altitude;
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    private LocationPoint(Builder builder) {
        // Copies the builder's values into the public constructor, then passes the builder to the
        // base class via setBuilder.
        this(builder.longitude, builder.latitude, builder.coordinateType, builder.source, builder.accuracy, builder.direction, builder.speed, builder.altitude, builder.timestamp, builder.sequence);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LocationPoint> {

        public Double longitude;
        public Double latitude;
        public CoordinateType coordinateType;
        public String source;
        public Double accuracy;
        public Double direction;
        public Double speed;
        public Float altitude;
        public Long timestamp;
        public Long sequence;

        public Builder() {
        }

        public Builder(LocationPoint message) {
            super(message);
            // A null message yields an empty builder, so lng and lat must be set before build()
            // for checkRequiredFields to pass.
            if (message == null) {
                return;
            }
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.coordinateType = message.coordinateType;
            this.source = message.source;
            this.accuracy = message.accuracy;
            this.direction = message.direction;
            this.speed = message.speed;
            this.altitude = message.altitude;
            this.timestamp = message.timestamp;
            this.sequence = message.sequence;
        }

        /**
         * lng and lat set the two REQUIRED fields that checkRequiredFields looks at in build().
         */
        public Builder lng(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder lat(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setCoordinateType(CoordinateType coordinateType) {
            this.coordinateType = coordinateType;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(Double direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(Double speed) {
            this.speed = speed;
            return this;
        }

        public Builder altitude(Float altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public LocationPoint build() {
            // Must run before construction so that the builder never produces a point missing its
            // longitude or latitude.
            checkRequiredFields();
            return new LocationPoint(this);
        }
    }
}
