package com.bralevex.library.util.file

/** The app's file chores, one class with the update download's. */
typealias FileHelper = com.bralevex.library.appupdate.FileHelper
