/*
 * Binds WorkspaceSync.refreshWorkspace to one RequestEditorViewModel and exposes it as a suspend
 * (String) -> Unit, so callers invoke it with just the string.
 */
package com.dalberia.devcalls.presentation.request

import kotlin.jvm.internal.FunctionReferenceImpl

private class RefreshWorkspaceReference(
    receiver: RequestEditorViewModel,
) : FunctionReferenceImpl(
    2,
    receiver,
    WorkspaceSync::class.java,
    "refreshWorkspace",
    "refreshWorkspace(Lcom/dalberia/devcalls/presentation/request/RequestEditorViewModel;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    1,
),
    suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        // Casts the bound receiver back to the view model to supply refreshWorkspace's first
        // argument.
        WorkspaceSync.refreshWorkspace(this.receiver as RequestEditorViewModel, p1)
    }

}
