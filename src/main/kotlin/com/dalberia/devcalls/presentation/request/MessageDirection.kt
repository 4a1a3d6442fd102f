/*
 * Tags each message with one of three directions: Sent, Received or System.
 */
package com.dalberia.devcalls.presentation.request

enum class MessageDirection {
    Sent,
    Received,
    System,
}
