package com.torsavio.module.basecommon.entity

/** What is new in the driver's messages. */
class NewMessageEntity
