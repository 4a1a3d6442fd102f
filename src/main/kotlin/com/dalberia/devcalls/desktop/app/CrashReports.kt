/*
 * Gives CrashReportStore the names Main.kt calls; reportUncaught and sendPendingReports pass their
 * arguments on unchanged and add no handling of their own.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.desktop.data.CrashReportStore

// Main.kt's names for the crash report store (desktop.data): an uncaught exception is stored and sent
// to /crash-reports, and reports left from an earlier run are sent at start-up.

internal typealias DiagnosticsReporter = CrashReportStore

internal fun CrashReportStore.reportUncaught(thread: Thread, error: Throwable) = recordUncaughtException(thread, error)

internal fun CrashReportStore.sendPendingReports() = flushPendingReports()
