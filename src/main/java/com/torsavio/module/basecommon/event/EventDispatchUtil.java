/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package com.torsavio.module.basecommon.event;

public final class EventDispatchUtil {
}
