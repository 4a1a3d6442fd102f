package com.dalberia.devcalls.desktop.strings

/**
 * Texts for the collection menu and the folder dialog; chooseTeamsAccess takes the collection
 * name.
 */
data class CollectionStrings(
    val newFolder: String,
    val newSubfolder: String,
    val organizeRequests: String,
    val collectionNameHint: String,
    val makeOffline: String,
    val shareTeams: String,
    val noTeamsYet: String,
    val chooseTeamsAccess: (String) -> String,
)
