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
) {
    // Names the screens read.
    val title: String get() = newFolder
    val subfolderTitle: String get() = newSubfolder
    val description: String get() = organizeRequests
    val namePlaceholder: String get() = collectionNameHint
    val saveLocalCopy: String get() = makeOffline
    val shareWithTeam: String get() = shareTeams
    val noTeams: String get() = noTeamsYet
    val shareCollectionMessage: (String) -> String get() = chooseTeamsAccess
}
