/*
 * Names the four dialogs TeamDialogHost can show; null means none is open.
 */
package com.dalberia.devcalls.desktop.pages.team

enum class TeamDialogKind { Create, Invite, AcceptInvite, Subscription }
