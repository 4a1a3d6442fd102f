package com.dalberia.devcalls.desktop.team

import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.TeamStrings

// The team dialogs' titles and field labels, under the names TeamDialogHost reads.
internal val TeamStrings.createTeamTitle: String get() = createTeam
internal val TeamStrings.createTeamDescription: String get() = teamName
internal val TeamStrings.acceptInviteTitle: String get() = acceptInvite
internal val TeamStrings.acceptInviteDescription: String get() = inviteCode
internal val AppStrings.inviteTitle: String get() = inviteMember
internal val AppStrings.inviteDescription: String get() = email
