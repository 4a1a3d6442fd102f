/*
 * Bundles test outcomes, console output and environment updates from one script run, with pass and
 * fail totals derived from the test list.
 */
package com.dalberia.devcalls.presentation.request

data class PostResponseScriptResult(
    val tests: List<PostResponseTestResult>,
    val consoleOutput: List<Pair<String, String>>,
    val environmentUpdates: Map<String, String> = emptyMap(),
) {
    val passedCount: Int get() = tests.count { it.passed }
    /**
     * Computed by subtraction, so the two counts always sum to tests.size, and both are zero for
     * an empty list.
     */
    val failedCount: Int get() = tests.size - passedCount
}
