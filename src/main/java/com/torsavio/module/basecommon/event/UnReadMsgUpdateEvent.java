package com.torsavio.module.basecommon.event;

/**
 * The count of unread messages changed; the home screen redraws its red dot.
 */
public final class UnReadMsgUpdateEvent {
}
