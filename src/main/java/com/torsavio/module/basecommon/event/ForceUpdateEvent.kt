package com.torsavio.module.basecommon.event

/** The server requires this version to update: check for the update on the screen in front. */
class ForceUpdateEvent
