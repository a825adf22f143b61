package com.bralevex.library.baselibrary.entity

/** The driver's audit result (LxApi v1/auditResult). */
class UserInfoAudit
