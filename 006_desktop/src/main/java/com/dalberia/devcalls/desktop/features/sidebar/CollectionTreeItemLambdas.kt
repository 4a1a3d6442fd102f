/*
 * Holds shared composable slot lambdas, each drawing either one Icon or one fixed Italian Text
 * label; as object properties they are created once and every caller gets the same instance.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.U
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.E
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.c.a.b.q
import androidx.compose.c.a.b.t
import androidx.compose.c.a.b.z
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Static composable icons and labels used by CollectionTreeItem.
internal object CollectionTreeItemLambdas {
    /**
     * Every icon lambda here passes contentDescription = null, so the icons carry no text for
     * accessibility services.
     */
    val folderIconLambda: @Composable () -> Unit = {
        Icon(b.a(a_2.c.a), contentDescription = null)
    }

    val newFolderLabelLambda: @Composable () -> Unit = {
        Text("Nuova cartella")
    }

    val expandIconLambda: @Composable () -> Unit = {
        Icon(o.a(a_2.c.a), contentDescription = null)
    }

    val collapseIconLambda: @Composable () -> Unit = {
        Icon(t.a(a_2.c.a), contentDescription = null)
    }

    val saveCopyLabelLambda: @Composable () -> Unit = {
        Text("Salva copia locale")
    }

    val shareIconLambda: @Composable () -> Unit = {
        Icon(z.a(a_2.c.a), contentDescription = null)
    }

    val shareTeamLabelLambda: @Composable () -> Unit = {
        Text("Condividi con team")
    }

    val personIconLambda: @Composable () -> Unit = {
        Icon(E.a(a_2.c.a), contentDescription = null)
    }

    /**
     * The only icon with an explicit tint, read from the current MaterialTheme color scheme at
     * composition time.
     */
    val coloredIconLambda: @Composable () -> Unit = {
        Icon(
            q.a(a_2.c.a),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.w()
        )
    }

    /**
     * Its receiver type is U, so it fits only slots that expect a U-scoped composable, not the
     * plain () -> Unit slots.
     */
    val shareLabelLambda: @Composable U.() -> Unit = {
        Text("Condividi")
    }

    val shareTeamMenuLabelLambda: @Composable () -> Unit = {
        Text("Condividi con team")
    }
}
