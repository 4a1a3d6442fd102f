/*
 * Wraps a receiver as a one-argument string callback that forwards each call to the static
 * RequestEditorViewModel2.showImportError, describing itself to reflection as a bound reference
 * with arity 1 and that JVM signature.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel2
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to showImportError bound to a RequestEditorViewModel. */
internal class ShowImportErrorRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        RequestEditorViewModel2::class.java,
        "showImportError",
        "showImportError(Lcom/dalberia/devcalls/presentation/request/RequestEditorViewModel;Ljava/lang/String;)V",
        1,
    ),
    Function1<String, Unit> {
    override operator fun invoke(p0: String) {
        // The receiver is held as Any, so a receiver that is not a RequestEditorViewModel throws
        // ClassCastException here, at invocation rather than at construction.
        RequestEditorViewModel2.showImportError(receiver as RequestEditorViewModel, p0)
    }
}
