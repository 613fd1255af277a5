package com.netflix.android.api.common

/**
 * What a crash reporter is set up with: its project id and the app's name.
 */
class CrashReporterConfig(val projectId: String, val applicationName: String)
