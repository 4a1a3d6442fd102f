/*
 * Lists the four kinds of dialog the team screen can show.
 */
package com.dalberia.devcalls.desktop.team

internal enum class DialogMode { Create, Invite, AcceptInvite, Subscription }
