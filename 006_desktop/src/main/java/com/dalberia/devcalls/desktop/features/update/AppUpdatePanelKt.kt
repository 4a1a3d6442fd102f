package com.dalberia.devcalls.desktop.features.update

import androidx.compose.b.f.Column
import androidx.compose.b.f.I
import androidx.compose.b.f.Row
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.c.a.b.Y
import androidx.compose.d.Composable
import androidx.compose.d.bt
import androidx.compose.d.getValue
import androidx.compose.d.remember
import androidx.compose.d.setValue
import androidx.compose.e.e
import androidx.compose.e.q
import androidx.compose.e.w.f
import androidx.compose.material3.A
import androidx.compose.material3.O
import androidx.compose.material3.aq
import androidx.compose.material3.i
import androidx.compose.material3.y
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalAppStrings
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
    val strings = LocalAppStrings.current
    // The download indicator is reset whenever a different version is offered.
    var isDownloading by remember(state.update?.fullVersion) { bt.a(false) }

    Column(
        modifier = I.a(
            androidx.compose.b.c.a(
                androidx.compose.e.e.e.a(X.a(q.b), androidx.compose.b.k.g.a(f.d(12))),
                palette.surface,
            ),
            f.d(12),
        ),
        verticalArrangement = androidx.compose.b.f.a.a.a(f.d(8)),
    ) {
        if (showHeader) {
            Row(verticalAlignment = e.a.k()) {
                y.a(Y.a(androidx.compose.c.a.a.c.a), null, tint = A.a.a().a())
                Z.a(X.a(q.b, f.d(8)))
                aq.a(strings.updateTitle, color = palette.accent)
            }
        }

        val manifest = state.update
        aq.a(
            when {
                state.isChecking -> strings.updateChecking
                manifest != null -> strings.updateAvailable(manifest.fullVersion)
                state.error != null -> strings.updateCheckFailed
                else -> strings.updateUpToDate(UpdateChecker.currentVersion)
            },
            color = palette.textPrimary,
        )

        // A blank message is skipped, but the headline above still reports the failed check.
        state.error?.takeIf { it.isNotBlank() }?.let { error ->
            aq.a(
                error,
                color = A.a.a().w(),
                style = A.a.b().l(),
            )
        }

        manifest?.notes?.takeIf { it.isNotBlank() }?.let { notes ->
            aq.a(notes, color = palette.textMuted)
        }

        formatTimestamp(state.publishedAt)?.let { timestamp ->
            aq.a(strings.updateLastChecked(timestamp), color = palette.textMuted)
        }

        Row(horizontalArrangement = androidx.compose.b.f.a.a.a(f.d(8))) {
            // Disabled while a check runs so that overlapping checks are not started.
            i.b(onClick = onCheck, enabled = !state.isChecking) {
                aq.a(strings.checkForUpdates)
            }
            if (manifest != null) {
                // The flag is set before the call and cleared only by the completion callback, so
                // the button stays disabled for the whole download and cannot start a second one.
                i.a(
                    onClick = {
                        isDownloading = true
                        UpdateChecker.downloadUpdate(manifest) { isDownloading = false }
                    },
                    enabled = !isDownloading,
                ) {
                    if (isDownloading) {
                        O.a(
                            modifier = X.c(q.b, f.d(16)),
                            color = A.a.a().b(),
                            strokeWidth = f.d(2),
                        )
                        Z.a(X.a(q.b, f.d(8)))
                    }
                    aq.a(if (isDownloading) "Download..." else strings.downloadUpdate)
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
    return runCatching {
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .format(Instant.parse(value).atZone(ZoneId.systemDefault()))
    }.getOrNull()
}
