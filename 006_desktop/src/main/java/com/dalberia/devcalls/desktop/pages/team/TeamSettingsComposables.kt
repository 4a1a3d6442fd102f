/*
 * Keeps fixed composable lambdas for the team settings screen as properties of one object, so each
 * lambda value is created once and shared. The RowScope ones place an icon, a 6dp spacer and a
 * label in a row, and acceptInviteContent and acceptInviteDialogContent have identical bodies.
 */
package com.dalberia.devcalls.desktop.pages.team

import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.F
import androidx.compose.c.a.b.U
import androidx.compose.c.a.b.aa
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Being internal, it is visible only inside this module.
 */
internal object TeamSettingsComposables {
    /**
     * The RowScope receiver means this lambda can only be invoked from a row-scoped slot, such as
     * a button's content.
     */
    val createTeamContent: @Composable RowScope.() -> Unit = {
        Icon(F.a(a_2.c.a), null)
        Spacer(Modifier.width(6.dp))
        Text("Crea team")
    }
    val acceptInviteContent: @Composable RowScope.() -> Unit = {
        Icon(aa.a(a_2.c.a), null)
        Spacer(Modifier.width(6.dp))
        Text("Accetta invito")
    }
    /**
     * Its colour and type style are read from MaterialTheme when it is composed, so the label
     * follows the active theme.
     */
    val waitingContent: @Composable () -> Unit = {
        Text(
            "In attesa",
            modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.W500,
            style = MaterialTheme.typography.labelSmall,
        )
    }
    val acceptInviteDialogContent: @Composable RowScope.() -> Unit = {
        Icon(aa.a(a_2.c.a), null)
        Spacer(Modifier.width(6.dp))
        Text("Accetta invito")
    }
    /**
     * It shows an icon with no text, so the content description is its only accessible label.
     */
    val subscriptionContent: @Composable () -> Unit = {
        Icon(U.a(a_2.c.a), "Aggiorna abbonamento")
    }
}
