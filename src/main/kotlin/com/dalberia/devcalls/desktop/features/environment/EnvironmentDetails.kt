/*
 * Renders the detail pane for one request environment. A fixed-height header shows the
 * environment's name, or a placeholder, and a green "active" pill. Below it comes either a
 * centered hint when no environment is passed, or a help line and a key-value editor of the
 * environment's variables. Edits made in that editor reach the view model through four extension
 * functions bound as method references, and everything shown is derived from the `environment`
 * argument.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.paletteBackground
import com.dalberia.devcalls.desktop.features.request.KeyValuePanel
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.addEnvironmentVariable
import com.dalberia.devcalls.presentation.request.removeEnvironmentVariable
import com.dalberia.devcalls.presentation.request.setEnvironmentVariableSecret
import com.dalberia.devcalls.presentation.request.updateEnvironmentVariable

/**
 * A null `environment` means nothing is selected; the header still renders in that case, but the
 * variable editor is replaced by a hint.
 */
@Composable
fun EnvironmentDetails(
    environment: RequestEnvironment?,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    modifier: Modifier
) {
    // Reading the composition local means every label follows whichever `LocalStrings` provider
    // wraps this composable.
    val strings = LocalStrings.current

    Column(modifier = modifier.paletteBackground(palette, 12.dp)) {
        // Header with the environment name and an "active" badge
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .border(1.dp, palette.border)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the name column all leftover row width, which pushes the badge to
            // the far right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = environment?.name ?: strings.noEnvironment,
                    color = palette.foreground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = strings.variablesTitle,
                    color = palette.mutedForeground,
                    fontSize = 12.sp
                )
            }

            // The badge appears only for a real environment, while the title line above falls back
            // to `strings.noEnvironment`.
            if (environment != null) {
                // Clipping comes before the background so the 12% green tint is drawn inside the
                // rounded 20dp corners rather than as a square.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(brandGreen.copy(alpha = 0.12f))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.size(7.dp).background(brandGreen, CircleShape))
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = strings.activeBadge,
                        color = brandGreen,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // Filling the remaining size lets the hint sit centered in the space under the 64dp
        // header.
        if (environment == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = strings.selectEnvironmentHint,
                    color = palette.mutedForeground
                )
            }
        } else {
            Text(
                text = strings.secretVariablesHelp,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
                color = palette.mutedForeground,
                fontSize = 12.sp
            )

            // Keyed on `viewModel`, `remember` hands back the same bound reference on each
            // recomposition and makes a new one only when a different view model is passed.
            val onAdd = remember(viewModel) { viewModel::addEnvironmentVariable }
            val onUpdate = remember(viewModel) { viewModel::updateEnvironmentVariable }
            val onRemove = remember(viewModel) { viewModel::removeEnvironmentVariable }
            val onSecretChange = remember(viewModel) { viewModel::setEnvironmentVariableSecret }

            // Arguments are positional, so the four callbacks must stay in the order
            // `KeyValuePanel` declares them; if two shared a function type, swapping them would
            // still compile but wire the wrong action.
            KeyValuePanel(
                strings.variablesTitle,
                environment.variables,
                palette,
                onAdd,
                onUpdate,
                onRemove,
                onSecretChange
            )
        }
    }
}
