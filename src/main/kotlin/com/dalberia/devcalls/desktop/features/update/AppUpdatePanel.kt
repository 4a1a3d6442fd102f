/*
 * Renders an AppUpdateState as a card. It shows a headline chosen by priority, an optional error
 * line, release notes, a timestamp line, a check button that calls onCheck, and a download button
 * that exists only when a manifest is present. The panel holds just one piece of state,
 * isDownloading. It is set on click, cleared by the completion callback of
 * UpdateChecker.downloadUpdate, and reset when the offered version changes. formatTimestamp turns
 * publishedAt into display text, or into null so that line is left out.
 */
package com.dalberia.devcalls.desktop.features.update

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Shows the update status, optional notes and timestamp, and the check and download actions. The
 * header row can be hidden when the panel is embedded under another title.
 */
@Composable
fun AppUpdatePanel(
    state: AppUpdateState,
    palette: AppPalette,
    onCheck: () -> Unit,
    showHeader: Boolean = true,
) {
    val strings = LocalStrings.current
    // The download indicator is reset whenever a different version is offered.
    var isDownloading by remember(state.update?.fullVersion) { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(palette.surface)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // When showHeader is false, the panel begins directly with the status headline.
        if (showHeader) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.SystemUpdate, null, tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.width(8.dp))
                Text(strings.softwareUpdate, color = palette.accent)
            }
        }

        // Reading state.update once into a local lets the null checks below smart-cast it. The
        // download lambda also captures this value from the current composition.
        val manifest = state.update
        Text(
            when {
                // A running check outranks everything else, so an older manifest or error is
                // hidden while isChecking is true.
                state.isChecking -> strings.updateChecking
                // A manifest outranks an error. With both set, the headline reads as available,
                // and the error text still appears on its own line below.
                manifest != null -> strings.updateAvailable(manifest.fullVersion)
                state.error != null -> strings.updateFailed
                else -> strings.appUpToDate(UpdateChecker.currentVersion)
            },
            color = palette.textPrimary,
        )

        // A blank message is skipped, but the headline above still reports the failed check.
        state.error?.takeIf { it.isNotBlank() }?.let { error ->
            Text(
                error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Notes are shown only when a manifest exists and its notes are not blank.
        manifest?.notes?.takeIf { it.isNotBlank() }?.let { notes ->
            Text(notes, color = palette.textMuted)
        }

        // When publishedAt does not parse, formatTimestamp returns null and the whole line is left
        // out.
        formatTimestamp(state.publishedAt)?.let { timestamp ->
            Text(strings.lastCheck(timestamp), color = palette.textMuted)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while a check runs so that overlapping checks are not started.
            OutlinedButton(onClick = onCheck, enabled = !state.isChecking) {
                Text(strings.checkSoftwareUpdate)
            }
            // The button exists only while a manifest is present. Since the flag's remember key is
            // the manifest's version, a new version brings a fresh, enabled button.
            if (manifest != null) {
                // The flag is set before the call and cleared only by the completion callback, so
                // the button stays disabled for the whole download and cannot start a second one.
                Button(
                    onClick = {
                        isDownloading = true
                        UpdateChecker.downloadUpdate(manifest) { isDownloading = false }
                    },
                    enabled = !isDownloading,
                ) {
                    // While the flag is set, a 16dp spinner with a 2dp stroke comes before the
                    // label. onPrimary contrasts with the filled button.
                    if (isDownloading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = MaterialTheme.colorScheme.onPrimary,
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    // The label switches on the same flag as the spinner, so the two always change
                    // together.
                    Text(if (isDownloading) "Download..." else strings.downloadUpdate)
                }
            }
        }
    }
}

/**
 * Returns null when the value is not an ISO-8601 instant (for example empty), so the caller drops
 * the timestamp line instead of failing. Otherwise it renders in the default locale and system
 * time zone.
 */
private fun formatTimestamp(value: String): String? {
    // runCatching catches the parse failure of Instant.parse and any formatting failure, and
    // getOrNull turns either into null.
    return runCatching {
        // The date is in MEDIUM style and the time in SHORT style. Both are localized for the
        // default locale, after the instant is moved into the system time zone.
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .format(Instant.parse(value).atZone(ZoneId.systemDefault()))
    }.getOrNull()
}
