/*
 * Keeps request collections, environments, history, per-account mirrored collections and OAuth2
 * tokens as JSON files in a per-workspace data directory, with a selected environment id and a
 * flag in a per-workspace Preferences node. selectWorkspace repoints both locations and moves
 * older Preferences-held JSON into files; until it is called, the "local" workspace is used. Loads
 * turn a missing or unparsable file into an empty result, and saves rewrite the whole file through
 * DataFiles.writeTextAtomically.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.presentation.request.CachedCollection
import com.dalberia.devcalls.presentation.request.HistoryEntry
import com.dalberia.devcalls.presentation.request.MirroredCollection
import com.dalberia.devcalls.presentation.request.OAuth2Token
import com.dalberia.devcalls.presentation.request.RequestCollection
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.RequestStore

import java.io.File
import java.security.MessageDigest
import java.util.prefs.Preferences

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object RequestStorage : RequestStore {
    /**
     * Package-wide node, used only as the source of a legacy collections value that
     * selectWorkspace moves.
     */
    private val prefs = Preferences.userNodeForPackage(RequestStorage::class.java)
    /**
     * Starts on the "local" workspace; selectWorkspace replaces this node and baseDir together,
     * and the file getters below rebuild their paths from baseDir on each access.
     */
    private var scopedPrefs = EnvironmentPreferences.environmentNode(
        RequestStorage::class.java,
        "local",
    )
    private var baseDir = DataFiles.appDataDirFor("local")
    private val collectionsFile: File get() = File(baseDir, "collections.json")
    private val environmentsFile: File get() = File(baseDir, "environments.json")
    private val historyFile: File get() = File(baseDir, "history.json")
    private val oauth2TokensFile: File get() = File(baseDir, "oauth2-tokens.json")
    /**
     * Unknown keys are ignored, so stored JSON with extra fields still decodes instead of falling
     * back to empty.
     */
    private val json = Json { configureJson() }

    @Synchronized
    fun selectWorkspace(workspace: String) {
        scopedPrefs = EnvironmentPreferences.environmentNode(
            RequestStorage::class.java,
            workspace,
        )
        baseDir = DataFiles.appDataDirFor(workspace)
        // Move the legacy package-wide value into the scoped node if it has none yet.
        if (scopedPrefs.get("cachedImportedCollections", null) == null) {
            prefs.get("cachedImportedCollections", null)?.let { legacy ->
                scopedPrefs.put("cachedImportedCollections", legacy)
                prefs.remove("cachedImportedCollections")
            }
        }
        // Runs after the legacy move above, so a value just copied into the scoped node is
        // migrated in the same call.
        migratePreference("cachedImportedCollections", collectionsFile)
        migratePreference("cachedEnvironments", environmentsFile)
    }

    /**
     * Moves a JSON string from the scoped node into a file; an existing file is kept and the
     * preference value dropped. A failed write leaves the key, so the next selectWorkspace
     * retries.
     */
    private fun migratePreference(key: String, file: File) {
        val value = scopedPrefs.get(key, null) ?: return
        runCatching {
            if (!file.exists()) {
                DataFiles.writeTextAtomically(file, value)
            }
            // Keep the previous value visible if durable migration fails.
            scopedPrefs.remove(key)
        }.onFailure { error ->
            System.err.println("Dev Calls: unable to migrate $key to ${file.path}: ${error.message}")
        }
    }

    /**
     * "[]" decodes to an empty list, so the loaders need no separate case for an absent file.
     */
    private fun readFileOrEmpty(file: File): String =
        if (file.exists()) file.readText() else "[]"

    @Synchronized
    override fun loadCollections(): List<CachedCollection> =
        runCatching {
            json.decodeFromString<List<CachedCollection>>(readFileOrEmpty(collectionsFile))
        }.getOrDefault(emptyList())

    @Synchronized
    override fun saveCollection(collection: RequestCollection, source: String) {
        val item = CachedCollection(collection, source)
        // Drops any entry with the same id and appends the new one, so a re-saved collection moves
        // to the end; with 100 stored and a new id, the oldest is cut. An unparsable file loads as
        // empty, leaving only this item.
        val updated = (loadCollections().filterNot { it.collection.id == collection.id } + item)
            .takeLast(100)
        DataFiles.writeTextAtomically(collectionsFile, json.encodeToString(updated))
    }

    @Synchronized
    override fun removeCollection(id: String) {
        val updated = loadCollections().filterNot { it.collection.id == id }
        DataFiles.writeTextAtomically(collectionsFile, json.encodeToString(updated))
    }

    @Synchronized
    override fun loadEnvironments(): List<RequestEnvironment> =
        runCatching {
            json.decodeFromString<List<RequestEnvironment>>(readFileOrEmpty(environmentsFile))
        }.getOrDefault(emptyList())

    @Synchronized
    override fun saveEnvironments(
        environments: List<RequestEnvironment>,
        selectedId: String?,
    ) {
        // Written before the selection, so a failing write throws before selectedEnvironmentId
        // changes.
        DataFiles.writeTextAtomically(environmentsFile, json.encodeToString(environments))
        if (selectedId == null) {
            scopedPrefs.remove("selectedEnvironmentId")
        } else {
            scopedPrefs.put("selectedEnvironmentId", selectedId)
        }
    }

    @Synchronized
    override fun loadMirroredCollections(workspace: String): List<MirroredCollection> {
        val file = accountFile(workspace)
        if (!file.exists()) return emptyList()
        return runCatching {
            json.decodeFromString<List<MirroredCollection>>(file.readText())
        }.getOrDefault(emptyList())
    }

    @Synchronized
    override fun saveMirroredCollections(
        workspace: String,
        collections: List<MirroredCollection>,
    ) {
        val file = accountFile(workspace)
        DataFiles.writeTextAtomically(file, json.encodeToString(collections))
    }

    @Synchronized
    override fun loadHistory(): List<HistoryEntry> =
        runCatching {
            json.decodeFromString<List<HistoryEntry>>(
                readFileOrEmpty(historyFile),
            )
        }.getOrDefault(emptyList())

    @Synchronized
    override fun saveHistory(history: List<HistoryEntry>) {
        if (history.isEmpty()) {
            // Deleted rather than written as "[]"; loadHistory then reads the missing file as an
            // empty list.
            historyFile.delete()
        } else {
            DataFiles.writeTextAtomically(historyFile, json.encodeToString(history))
        }
    }

    @Synchronized
    override fun loadOAuth2Tokens(): Map<String, OAuth2Token> =
        runCatching {
            // A missing file makes readText throw, which runCatching turns into an empty map.
            json.decodeFromString<Map<String, OAuth2Token>>(
                oauth2TokensFile.readText(),
            )
        }.getOrDefault(emptyMap())

    @Synchronized
    override fun saveOAuth2Tokens(tokens: Map<String, OAuth2Token>) {
        if (tokens.isEmpty()) {
            oauth2TokensFile.delete()
        } else {
            DataFiles.writeTextAtomically(oauth2TokensFile, json.encodeToString(tokens))
            // Best effort: restrict the token file to its owner.
            runCatching {
                // Clearing permissions for everyone and then granting them to the owner leaves
                // owner-only read and write where the file system supports it; the returned
                // results are ignored.
                oauth2TokensFile.setReadable(false, false)
                oauth2TokensFile.setReadable(true, true)
                oauth2TokensFile.setWritable(false, false)
                oauth2TokensFile.setWritable(true, true)
            }
        }
    }

    /**
     * The key is trimmed and lowercased, so " Team" and "team" share a file; the 64-character
     * SHA-256 hex string is cut to its first 32 characters. The file sits under accounts in the
     * current workspace directory.
     */
    private fun accountFile(workspace: String): File {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(workspace.trim().lowercase().toByteArray())
            .joinToString(separator = "") { "%02x".format(it) }
            .take(32)
        return File(File(baseDir, "accounts"), "$hash-collections.json")
    }

    /**
     * Not synchronized; reads the node of whichever workspace is selected at the time.
     */
    override val selectedEnvironmentId: String?
        get() = scopedPrefs.get("selectedEnvironmentId", null)

    override var defaultCollectionDeleted: Boolean
        get() = scopedPrefs.getBoolean("defaultCollectionDeleted", false)
        set(value) = scopedPrefs.putBoolean("defaultCollectionDeleted", value)

    private fun JsonBuilder.configureJson() {
        this.ignoreUnknownKeys = true
    }
}
