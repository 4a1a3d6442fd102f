/*
 * Renders the detail pane for a single environment. A fixed 64dp header shows the environment's
 * name, or a placeholder title, with an accent "active" badge. Below it sits either a centered
 * prompt when no environment is given or a key-value editor wired to the view model's
 * environment-variable operations. Edits flow from the panel's callbacks straight into the view
 * model, and this composable keeps no editing state of its own; it redraws from whatever
 * environment it is passed.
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
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.accentColor
import com.dalberia.devcalls.desktop.components.theme.paletteBackground
import com.dalberia.devcalls.desktop.features.request.KeyValuePanel
import com.dalberia.devcalls.desktop.i18n.LocalAppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.addEnvironmentVariable
import com.dalberia.devcalls.presentation.request.removeEnvironmentVariable
import com.dalberia.devcalls.presentation.request.updateEnvironmentVariable

/**
 * A null environment drives both the header fallback title and the body branch below, so callers
 * pass null to get the empty state. The caller's modifier is applied only to the outer column.
 */
@Composable
internal fun EnvironmentDetails(
    environment: RequestEnvironment?,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    modifier: Modifier,
) {
    val strings = LocalAppStrings.current
    Column(
        modifier = modifier
            .paletteBackground(palette, 12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .border(1.dp, palette.border)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f makes the title column take all width the badge leaves free, which pushes
            // the badge to the header's right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = environment?.name ?: strings.noEnvironmentTitle,
                    color = palette.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(strings.environmentVariablesTitle, color = palette.textSecondary, fontSize = 12.sp)
            }
            // The badge shows whenever any environment is passed in; it reads no flag of its own,
            // so it marks whichever environment is displayed.
            environment?.let {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(accentColor.copy(alpha = 0.12f))
                        .padding(
                            horizontal = 10.dp,
                            vertical = 6.dp,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.size(7.dp).background(accentColor, CircleShape),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(strings.activeEnvironmentLabel, color = accentColor, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                }
            }
        }

        if (environment == null) {
            // Inside the column, fillMaxSize takes the space left under the header, so the prompt
            // centers in the body rather than the whole pane.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(strings.selectEnvironmentPrompt, color = palette.textSecondary)
            }
        } else {
            // The environment is smart-cast to non-null here. Each callback is wrapped in remember
            // keyed on the view model, so the panel gets the same bound references across
            // recompositions and new ones only when the view model instance changes.
            KeyValuePanel(
                title = strings.environmentVariablesTitle,
                rows = environment.variables,
                palette = palette,
                onAdd = remember(viewModel) { viewModel::addEnvironmentVariable },
                onUpdate = remember(viewModel) { viewModel::updateEnvironmentVariable },
                onRemove = remember(viewModel) { viewModel::removeEnvironmentVariable },
            )
        }
    }
}
