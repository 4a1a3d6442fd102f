/*
 * Defines a fixed set of six request sections, ordered as declared.
 */
package com.dalberia.devcalls.presentation.request

enum class RequestSection {
    Collections,
    History,
    Environment,
    Favorites,
    Team,
    Profile
}
