/*
 * Renders an editable list of key/value rows whose state is owned by the caller: the panel only
 * reads `entries` and reports every edit back through callbacks. Each checkbox toggle or keystroke
 * calls `onUpdate` with the row id and a single non-null field, leaving the others null so the
 * receiver changes only that field. Rows are keyed by id, removal reports the id, and the secret
 * toggle and masked value field appear per row only when `onToggleSecret` is supplied or the entry
 * is marked secret.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

/**
 * Panel reutilizable para editar una lista de [KeyValueEntry]. Cada fila tiene
 * `key + value + enabled`: desmarcar una fila la deshabilita sin borrarla.
 */
@Composable
fun KeyValuePanel(
    title: String,
    entries: List<KeyValueEntry>,
    palette: Palette,
    onAdd: () -> Unit,
    onUpdate: (id: String, key: String?, value: String?, enabled: Boolean?) -> Unit,
    onRemove: (id: String) -> Unit,
    onToggleSecret: ((id: String, secret: Boolean) -> Unit)? = null,
) {
    // All labels and descriptions come from the composition-local strings, so they follow whatever
    // strings provider sits above this panel.
    val strings = LocalStrings.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Cabecera con título + botón agregar.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = palette.textPrimary,
                fontWeight = FontWeight.SemiBold,
            )
            // The weighted spacer takes all leftover width, pushing the add button to the right
            // edge of the header.
            Spacer(Modifier.weight(1f))
            TextButton(
                onClick = onAdd,
                modifier = Modifier.handCursor(),
            ) {
                Icon(Icons.Filled.Add, contentDescription = strings.addRow)
                Spacer(Modifier.width(4.dp))
                Text(strings.add)
            }
        }

        // Mensaje visible solo cuando la lista está vacía.
        AnimatedVisibility(visible = entries.isEmpty()) {
            // Appears animated when the last row is removed and hides again as soon as `onAdd`
            // results in a non-empty list.
            Text(strings.noParams, color = palette.textMuted)
        }

        // Una fila por entrada, identificada por su id.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Ids must be unique within `entries`, since LazyColumn rejects duplicate keys; keying
            // by id keeps each row's field state attached to its entry when earlier rows are
            // removed.
            items(entries, key = { it.id }) { entry ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Toggling only sends `enabled`, with key and value as null, so the row's text
                    // is left untouched.
                    EntryEnabledCheckbox(entry = entry, onUpdate = onUpdate)
                    // This is a controlled field: typing calls `onUpdate(id, newKey, null, null)`
                    // and the new text shows only after the caller writes it back into `entries`.
                    EntryTextField(
                        value = entry.key,
                        onValueChange = { onUpdate(entry.id, it, null, null) },
                        label = strings.key,
                        palette = palette,
                        modifier = Modifier.weight(1f),
                    )
                    // Both text fields carry weight 1f, so they split the width left after the
                    // checkbox and icon buttons equally.
                    EntryTextField(
                        value = entry.value,
                        onValueChange = { onUpdate(entry.id, null, it, null) },
                        label = strings.value,
                        palette = palette,
                        modifier = Modifier.weight(1f),
                        hidden = entry.secret,
                    )
                    // Emits nothing when no secret callback was given, so such rows have one fewer
                    // button.
                    SecretToggle(entry = entry, palette = palette, onToggleSecret = onToggleSecret)
                    // Removal is reported by id, not position, so it targets the right entry even
                    // after other rows shift.
                    RemoveEntryButton(
                        id = entry.id,
                        description = strings.deleteRow,
                        palette = palette,
                        onRemove = onRemove,
                    )
                }
            }
        }
    }
}

/**
 * Checkbox "Habilitado/Comentado" de cada fila. Deshabilitar = comentar el
 * parámetro sin borrarlo.
 */
@Composable
private fun EntryEnabledCheckbox(
    entry: KeyValueEntry,
    onUpdate: (id: String, key: String?, value: String?, enabled: Boolean?) -> Unit,
) {
    // The checked state mirrors `entry.enabled`; the box flips only once the caller updates the
    // entry.
    Checkbox(
        checked = entry.enabled,
        onCheckedChange = { onUpdate(entry.id, null, null, it) },
        modifier = Modifier.handCursor(),
    )
}

/** Campo de texto de una fila; con [hidden] el contenido se enmascara. */
@Composable
private fun EntryTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    palette: Palette,
    modifier: Modifier,
    hidden: Boolean = false,
) {
    // `singleLine` keeps Enter from adding line breaks. The password transformation only changes
    // what is drawn: `onValueChange` still receives the real text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None,
        label = { Text(label) },
        colors = appTextFieldColors(palette),
        shape = RoundedCornerShape(12.dp),
    )
}

/** Botón para eliminar la fila. */
@Composable
private fun RemoveEntryButton(
    id: String,
    description: String,
    palette: Palette,
    onRemove: (String) -> Unit,
) {
    // The lambda captures the id given at composition, so each button always removes its own row.
    IconButton(
        onClick = { onRemove(id) },
        modifier = Modifier.handCursor(),
    ) {
        Icon(Icons.Filled.Close, contentDescription = description, tint = palette.textMuted)
    }
}

/**
 * Alterna la marca de secreto de la entrada. No se muestra si no hay
 * [onToggleSecret].
 */
@Composable
private fun SecretToggle(
    entry: KeyValueEntry,
    palette: Palette,
    onToggleSecret: ((id: String, secret: Boolean) -> Unit)?,
) {
    // Returning before any UI is emitted leaves no empty slot in the row.
    if (onToggleSecret == null) return
    val strings = LocalStrings.current
    val description = if (entry.secret) strings.secretVariable else strings.nonSecretVariable
    // Sends the negation of the current flag, e.g. a row with `secret = false` calls
    // `onToggleSecret(id, true)`.
    IconButton(
        onClick = { onToggleSecret(entry.id, !entry.secret) },
        modifier = Modifier.handCursor(),
    ) {
        // A secret row shows the open-eye icon in the accent colour; a non-secret row shows the
        // crossed-out eye in the muted colour.
        Icon(
            imageVector = if (entry.secret) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
            contentDescription = description,
            tint = if (entry.secret) palette.accent else palette.textMuted,
        )
    }
}
