package com.dalberia.devcalls.desktop.features.request

import androidx.compose.e.w.a_2
import androidx.compose.e.w.b.H
import androidx.compose.e.w.b.I
import androidx.compose.e.w.b.t
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.features.response.RequestAuthMapper
import com.dalberia.devcalls.domain.model.AuthSettings

/**
 * Transforms the displayed text through [RequestAuthMapper] using the given
 * settings and palette; character offsets stay unchanged.
 */
internal class RequestFilter(private val settings: AuthSettings, private val palette: Palette) : I {
    /**
     * Runs on every filter call, so changes to settings or palette apply on the next call without
     * recreating this object.
     */
    override fun filter(chain: a_2): H {
        val original = chain.b()
        // The whole text is mapped in one pass. The mapped result must keep the same length as the
        // original, because offsets are passed through unchanged.
        val authenticated = RequestAuthMapper.map(original, BodyPanels.resolve(settings), palette)
        return H(authenticated, t.a.a())
    }
}
