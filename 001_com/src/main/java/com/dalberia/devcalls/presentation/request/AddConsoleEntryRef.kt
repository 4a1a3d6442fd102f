package com.dalberia.devcalls.presentation.request

/** Reference to [addConsoleEntry] bound to a view model. */
internal class AddConsoleEntryRef(
    private val viewModel: RequestEditorViewModel,
) : (String) -> Unit {
    /**
     * The message goes to the view model as given, with no formatting or filtering here.
     */
    override fun invoke(message: String) {
        viewModel.addConsoleEntry(message)
    }
}
