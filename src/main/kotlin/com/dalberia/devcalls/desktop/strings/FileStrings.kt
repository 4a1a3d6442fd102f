/*
 * Holds the user-facing text for reading files, parsing YAML, import and export dialogs, copying
 * JSON and importing environments, either as fixed strings or as functions that build a message
 * from arguments.
 */
package com.dalberia.devcalls.desktop.strings

/**
 * Function-typed fields take the values to embed; for example, fileEmpty takes a String and then a
 * Long, and callers must pass arguments in that declared order.
 */
data class FileStrings(
    val fileNotReadable: (String) -> String,
    val fileReadFailed: String,
    val selectedFileReadFailed: String,
    val selectedFileMissing: (String) -> String,
    val fileEmpty: (String, Long) -> String,
    val unsupportedFileFormat: (String) -> String,
    val yamlDocumentEmpty: String,
    val yamlRootMustBeObject: String,
    val yamlKeysCannotBeNull: String,
    val importApiDialogTitle: String,
    val exportSwaggerDialogTitle: String,
    val importFailed: String,
    val fileNotImported: String,
    val copyJson: String,
    val jsonCopied: String,
    val documentStats: (Int, Int) -> String,
    val importPostmanEnvironmentDialogTitle: String,
    val environmentImportFailed: String,
)
