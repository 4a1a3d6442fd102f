/*
 * Each extension forwards to the top-level operation of the same name, passing the view model as
 * its first argument, so screens can call these operations as members.
 */
package com.dalberia.devcalls.presentation.request

// The names the sidebar, collection tree and environment screens read and call, joined to the
// state fields and the operations that hold them.

fun RequestEditorViewModel.createEnvironment() = createEnvironment(this)
fun RequestEditorViewModel.renameEnvironment(environmentId: String, name: String) = renameEnvironment(this, environmentId, name)
fun RequestEditorViewModel.deleteEnvironment(environmentId: String) = deleteEnvironment(this, environmentId)
