/*
 * Wraps a view model as a zero-argument callable that logs the user out through
 * SessionActions.logoutUser, carrying that function's name and signature as reflection metadata.
 */
package com.dalberia.devcalls.desktop.auth

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.SessionActions
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class LogoutUserReference(
    viewModel: RequestEditorViewModel,
) : FunctionReferenceImpl(0, viewModel, SessionActions::class.java, "logoutUser", "logoutUser(Lcom/dalberia/devcalls/presentation/request/RequestEditorViewModel;)V", 1),
    Function0<Unit> {
    /**
     * The cast recovers the view model passed to the constructor as the bound receiver.
     */
    override fun invoke() = SessionActions.logoutUser(receiver as RequestEditorViewModel)
}
