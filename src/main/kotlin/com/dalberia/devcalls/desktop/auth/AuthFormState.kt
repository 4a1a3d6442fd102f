/*
 * Holds the sign-in form as Compose snapshot state. Every field is a mutableStateOf delegate, so a
 * composable that reads one recomposes when that field is set.
 */
package com.dalberia.devcalls.desktop.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What the sign-in form holds while it is shown: the step (sign in, sign up, password reset) and
 * the typed fields. forgotEmail holds the recovery token the reset confirmation sends.
 */
class AuthFormState {
    /**
     * The form starts on sign-in, with both reset flags off and every text field empty.
     */
    var isLogin by mutableStateOf(true)
    var isForgotPasswordStep by mutableStateOf(false)
    var isForgotPasswordVisible by mutableStateOf(false)
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var username by mutableStateOf("")
    var forgotEmail by mutableStateOf("")
    var forgotPassword by mutableStateOf("")
}
