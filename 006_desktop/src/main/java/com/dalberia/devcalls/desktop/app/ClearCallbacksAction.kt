/*
 * Nulls both callback holders, so later stored-callback runs do nothing.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.d.L

class ClearCallbacksAction : L {
    override fun a() {
        PrimaryCallbackHolder.callback = null
        SecondaryCallbackHolder.callback = null
    }
}
