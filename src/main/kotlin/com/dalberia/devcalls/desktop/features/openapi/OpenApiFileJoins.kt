package com.dalberia.devcalls.desktop.features.openapi

import com.dalberia.devcalls.desktop.features.specfiles.saveSpecFile
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.Language
import com.dalberia.devcalls.desktop.strings.forLanguage

// OpenApiFiles' names (that second copy stays out of the build) on the spec-file dialogs of
// features.specfiles, whose texts come in the language of [strings].

/** Saves [documentation] as <name>-openapi.json; a failed write is shown in an error dialog. */
fun exportOpenApiFile(collectionName: String, documentation: String, strings: AppStrings = forLanguage(Language.Italian)): Boolean =
    saveSpecFile(collectionName, documentation, strings.fileStrings.exportSwaggerDialogTitle) { strings.saveFailed(it) }
