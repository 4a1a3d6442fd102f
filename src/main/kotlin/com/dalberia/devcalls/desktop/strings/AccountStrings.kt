/*
 * Holds the account, login, bug-report and appearance texts as one read-only value;
 * cancelSocialLogin is a function, so the message can embed a string the caller passes in.
 */
package com.dalberia.devcalls.desktop.strings

data class AccountStrings(
    val bugReportSendFailed: String,
    val loginPromptTitle: String,
    val loginPromptMessage: String,
    val bugReportTitle: String,
    val bugReportDescription: String,
    val attachImage: String,
    val changeImage: String,
    val selectImage: String,
    val sendingInProgress: String,
    val loginMethods: String,
    val emailAndPassword: String,
    val appearance: String,
    val appOpacity: String,
    val minimumOpacity: String,
    val cancelSocialLogin: (String) -> String,
    val reportBug: String,
)
