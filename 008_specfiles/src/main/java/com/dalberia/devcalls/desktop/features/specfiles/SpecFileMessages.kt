package com.dalberia.devcalls.desktop.features.specfiles

import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.FileStrings

// The spec-file dialogs read their texts under these names; each is a text of FileStrings.

fun AppStrings.specImport(): FileStrings = fileStrings
fun FileStrings.openTitle(): String = importApiDialogTitle
fun FileStrings.notAFile(): (String) -> String = selectedFileMissing
fun FileStrings.notReadable(): (String) -> String = fileNotReadable
fun FileStrings.emptyFile(): (String, Long) -> String = fileEmpty
fun FileStrings.unsupportedExtension(): (String) -> String = unsupportedFileFormat
fun FileStrings.readFailed(): String = selectedFileReadFailed
fun FileStrings.emptyYaml(): String = yamlDocumentEmpty
fun FileStrings.yamlRootNotObject(): String = yamlRootMustBeObject
fun FileStrings.yamlNullKey(): String = yamlKeysCannotBeNull
