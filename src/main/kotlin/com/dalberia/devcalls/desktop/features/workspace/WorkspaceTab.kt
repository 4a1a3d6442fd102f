/*
 * Lists the three tabs a workspace selected-tab state can hold.
 */
package com.dalberia.devcalls.desktop.features.workspace

enum class WorkspaceTab { Collections, Request, Response }
