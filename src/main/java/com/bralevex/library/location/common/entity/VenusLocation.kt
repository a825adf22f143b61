package com.bralevex.library.location.common.entity

/** A location fix. */
class VenusLocation
