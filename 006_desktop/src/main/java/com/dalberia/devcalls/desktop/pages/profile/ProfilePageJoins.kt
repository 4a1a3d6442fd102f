package com.dalberia.devcalls.desktop.pages.profile

import com.dalberia.devcalls.desktop.auth.AuthFormState
import com.dalberia.devcalls.desktop.components.surfaces.WindowAppearance

// The profile page's names for the sign-in form's state (005 AuthFormState) and for the window
// appearance the app shell provides.

typealias ProfileFormState = AuthFormState

/** The form is on the sign-in step (not sign-up). */
val ProfileFormState.enabled: Boolean get() = isLogin

/** The form is on the password-reset step. */
val ProfileFormState.loading: Boolean get() = isForgotPasswordStep

val WindowAppearance.appOpacity: Float get() = opacity
val WindowAppearance.onAppOpacityChange: (Float) -> Unit get() = onOpacityChange
