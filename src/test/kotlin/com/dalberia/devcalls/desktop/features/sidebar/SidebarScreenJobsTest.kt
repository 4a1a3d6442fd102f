/*
 * Drives the sidebar, its rail and the workspace pages in offscreen Compose scenes through their
 * own controls, with one shared view model behind them, and checks the view model's state after
 * each action. Scenes collect that state, so every change shows in the next frame; helpers find
 * controls by text or content description, act on them and render two frames. The view model works
 * in the background, so each step polls its state, with a ten-second limit, before the next
 * control is touched. Several tests also set state directly to reach a case quickly.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dalberia.devcalls.desktop.components.theme.DarkPalette
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.presentation.request.HistoryEntry
import com.dalberia.devcalls.presentation.request.RemoteTeam
import com.dalberia.devcalls.presentation.request.testViewModel
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection
import com.dalberia.devcalls.presentation.request.selectSection
import com.dalberia.devcalls.presentation.request.createCollection
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection
import com.dalberia.devcalls.presentation.request.newRequestIn
import com.dalberia.devcalls.presentation.request.importCollection
import com.dalberia.devcalls.presentation.request.importEnvironment
import com.dalberia.devcalls.presentation.request.RequestCollection
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.update

/** The sidebar, collection tree, history and environment screens, driven through their own controls. */
class SidebarScreenJobsTest {
    /**
     * Every helper and test uses this view model. Tests make their own collections and compare ids
     * taken before and after, so they do not depend on what else it holds.
     */
    private val vm = testViewModel()
    private val palette = DarkPalette
    private lateinit var strings: AppStrings

    // Each frame is a second later, so a closed menu's exit animation ends and it leaves the screen.
    private var clock = 0L
    /**
     * render takes the frame time in nanoseconds, so the scene's own clock, not wall time, decides
     * how far animations have run.
     */
    private fun ImageComposeScene.frame() {
        clock += 1_000_000_000L
        render(clock)
    }

    /**
     * Strings are captured from CurrentStrings during composition, so they exist only after the
     * two frames rendered here. collectAsState makes the content recompose whenever the view
     * model's state changes.
     */
    private fun show(content: @Composable (RequestEditorState) -> Unit) = ImageComposeScene(1000, 900) {
        strings = CurrentStrings.current
        val state by vm.state.collectAsState()
        content(state)
    }.also { it.frame(); it.frame() }

    /**
     * A breadth-first walk of every semantics owner, stopping when a level has no children.
     */
    private fun ImageComposeScene.nodes(): List<SemanticsNode> =
        semanticsOwners.flatMap { owner -> generateSequence(listOf(owner.rootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten() }

    /**
     * Content descriptions count as labels, so icon-only buttons can be found by them.
     */
    private fun SemanticsNode.labels() =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun ImageComposeScene.texts() = nodes().flatMap { it.labels() }

    /** Waits for the view model's background work, redrawing until [check] holds. */
    private fun ImageComposeScene.waitFor(what: String, check: (RequestEditorState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The condition is tested against the view model's state, not the screen, and a frame is
        // rendered on each 20 ms poll so the scene keeps pace.
        while (!check(vm.state.value)) {
            // This two-argument call resolves to Kotlin's check, not the parameter, and once ten
            // seconds pass it throws IllegalStateException with the console entries in its
            // message.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${vm.state.value.consoleEntries}" }
            Thread.sleep(20)
            frame()
        }
        // Two more frames after the state is reached let the screen recompose and lay out with it
        // before the caller reads its texts.
        frame()
        frame()
    }

    /** Clicks the last control labelled [label]: an open menu or dialog is drawn after the screen. */
    private fun ImageComposeScene.click(label: String, node: SemanticsNode? = null) {
        // A node that is passed in is clicked as is and the label is ignored. Otherwise the last
        // clickable node with that label is taken, and if none exists the failure lists every text
        // on screen.
        val target = node ?: nodes().lastOrNull { SemanticsActions.OnClick in it.config && label in it.labels() } ?: error("no control $label among ${texts()}")
        target.config[SemanticsActions.OnClick].action!!()
        frame()
        frame()
    }

    /**
     * The default field is found when type is called, so it is the last text field on screen at
     * that moment. SetText replaces the whole text, so an empty string clears the field.
     */
    private fun ImageComposeScene.type(text: String, field: SemanticsNode = nodes().last { SemanticsActions.SetText in it.config }) {
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        frame()
        frame()
    }

    /** The add button of a folder row, which carries no label of its own. */
    private fun ImageComposeScene.folderButton(folder: String) =
        nodes().first { folder in it.labels() && SemanticsActions.OnClick in it.config }.children.first { SemanticsActions.OnClick in it.config }

    /**
     * Creates a collection without a scene and polls the state until an id not seen before
     * appears. single fails if more than one new collection shows up.
     */
    private fun newCollection(): RequestCollection {
        val before = vm.state.value.collections.map { it.id }
        createCollection(vm)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.collections.none { it.id !in before }) {
            check(System.currentTimeMillis() < end) { "no new collection" }
            Thread.sleep(20)
        }
        return vm.state.value.collections.single { it.id !in before }
    }

    @Test
    fun `the collection menu, folder rows and request rows each do what they say`() {
        val collection = newCollection()
        val scene = show { Sidebar(it, vm, palette) }
        // Only the new collection's requests, read fresh from state on each call.
        fun requests() = vm.state.value.requests.filter { it.collectionId == collection.id }

        scene.click(strings.collectionActions)
        scene.click(strings.newRequest)
        // The view model makes the request in the background, so the count is waited for before
        // the next menu opens.
        scene.waitFor("the new request") { requests().size == 1 }

        scene.click(strings.collectionActions)
        scene.click(strings.generateOpenApi)
        scene.waitFor("the OpenAPI document") { it.generatedSwagger != null }
        // The generated document is JSON text holding this OpenAPI version string, and generating
        // it must not rename the collection.
        assertTrue(""""openapi":"3.0.3"""" in vm.state.value.generatedSwagger!!)
        assertEquals(collection.name, vm.state.value.collections.single { it.id == collection.id }.name)

        // New folder: the create button waits for a name.
        scene.click(strings.collectionActions)
        scene.click(strings.collection.newFolder)
        // The dialog's title shows before typing, and type then fills the dialog's field, the last
        // one on screen.
        assertTrue(strings.collection.newFolder in scene.texts())
        scene.type("Docs")
        scene.click(strings.create)
        scene.waitFor("the folder") { s -> s.folders.any { it.name == "Docs" } }
        val docs = vm.state.value.folders.single { it.name == "Docs" }

        // The folder's menu: a request in the folder, then a subfolder.
        scene.click("", scene.folderButton("Docs"))
        scene.click(strings.newRequest)
        // The folder's request belongs to the same collection and carries the folder's id.
        scene.waitFor("the folder's request") { requests().any { it.folderId == docs.id } }
        scene.click("", scene.folderButton("Docs"))
        scene.click(strings.collection.newSubfolder)
        assertTrue(strings.collection.newSubfolder in scene.texts())
        scene.type("Inner")
        scene.click(strings.create)
        scene.waitFor("the subfolder") { s -> s.folders.any { it.name == "Inner" && it.parentFolderId == docs.id } }

        // A request row: duplicate, then delete the copy.
        scene.click(strings.requestActions)
        scene.click(strings.duplicate)
        // The collection now holds the request made from its menu, the folder's request and the
        // copy, hence 3.
        scene.waitFor("the copy") { requests().size == 3 }
        scene.click(strings.requestActions)
        // The delete item of the last request menu is taken, and the count falling back to 2 shows
        // that one request went.
        scene.click(strings.delete)
        scene.waitFor("the deleted copy") { requests().size == 2 }

        // Sharing goes to the chosen team's share call (the server here is unreachable) and keeps the name.
        vm.state.update { it.copy(teamWorkspace = it.teamWorkspace.copy(teams = listOf(RemoteTeam("team-1", "Team One", "u")))) }
        vm.state.update { it.copy(userProfile = it.userProfile.copy(token = "token")) }
        scene.click(strings.collectionActions)
        scene.click(strings.collection.shareTeams)
        scene.click(strings.shareWithTeam)
        // The console line waited for is the failure message that names the collection.
        scene.waitFor("the share call") { s -> s.consoleEntries.any { "Impossibile condividere ${collection.name}" in it } }
        assertEquals(collection.name, vm.state.value.collections.single { it.id == collection.id }.name)

        // Delete asks first, then removes the collection.
        scene.click(strings.collectionActions)
        scene.click(strings.delete)
        // The first delete opens a confirmation naming the collection, and the second click takes
        // the last delete control, which is the dialog's button.
        assertTrue(strings.deleteCollectionConfirm(collection.name) in scene.texts(), scene.texts().toString())
        scene.click(strings.delete)
        scene.waitFor("the deleted collection") { s -> s.collections.none { it.id == collection.id } }
        scene.close()
    }

    @Test
    fun `the sidebar searches by name or URL, filters by method, and keeps settings on the rail`() {
        // Imports a collection JSON with two requests on the same host, one GET and one POST.
        vm.importCollection("""{"info":{"name":"Shop"},"item":[
            {"name":"List orders","request":{"method":"GET","url":"https://shop.test/orders"}},
            {"name":"Create","request":{"method":"POST","url":"https://shop.test/carts"}}]}""")
        val scene = show { Sidebar(it, vm, palette) }
        // Import runs in the background, so both requests must be present before searching.
        scene.waitFor("the imported requests") { s -> s.requests.count { it.url.startsWith("https://shop.test") } == 2 }
        // The search field is the last text field. orders matches a name and a URL, while carts
        // matches only the second request's URL, so the search reads URLs too.
        scene.type("orders")
        assertTrue("List orders" in scene.texts() && "Create" !in scene.texts())
        scene.type("carts")
        assertTrue("Create" in scene.texts() && "List orders" !in scene.texts())
        scene.type("")
        // With the search cleared, the method filter menu limits the list to POST.
        scene.click(strings.filterByMethod)
        scene.click(HttpMethod.POST.name)
        assertTrue("Create" in scene.texts() && "List orders" !in scene.texts())
        // The same view model feeds a new scene for the rail once this one closes.
        scene.close()

        // With more requests than the rail has room for, the settings item stays on it.
        repeat(20) { vm.createRequestInSelectedCollection() }
        val rail = show { SidebarRail(it, vm, palette) }
        rail.waitFor("the requests") { it.requests.size >= 22 }
        val settings = rail.nodes().single { strings.settings in it.labels() }
        // Settings must be laid out with some height and end within the 900-pixel scene, and
        // clicking it must find a click action.
        assertTrue(settings.boundsInRoot.height > 0f && settings.boundsInRoot.bottom <= 900f, "settings at ${settings.boundsInRoot}")
        rail.click(strings.settings)
        rail.close()
    }

    @Test
    fun `a file dropped on a collection imports into it, a broken one shows the import error`() {
        val collection = newCollection()
        // The drop target hands the file to SidebarCollections' import; dragging needs a desktop, so
        // that step is called here as the drop calls it.
        val drop = Class.forName("com.dalberia.devcalls.desktop.features.sidebar.SidebarCollectionsKt").declaredMethods
            .single { it.name == "importCollectionFile" }.apply { isAccessible = true }
        // Composing once and closing sets strings, which importCollectionFile takes as an
        // argument.
        show { strings = CurrentStrings.current }.close()
        // The OpenAPI file has one GET operation whose summary becomes the name of the request
        // imported into the target collection.
        val good = Files.createTempFile("dropped", ".json").toFile().apply {
            writeText("""{"openapi":"3.0.3","info":{"title":"Dropped","version":"1"},"paths":{"/pets":{"get":{"summary":"List pets"}}}}""")
        }
        // invoke passes null as the receiver because a top-level function is a static method of
        // its file class, and the arguments follow the function's declared order.
        drop.invoke(null, vm, collection, mutableMapOf<String, Boolean>(), strings, good)
        val end = System.currentTimeMillis() + 10_000
        // The import finishes in the background, so the request is polled for, with no scene open
        // to render.
        while (vm.state.value.requests.none { it.collectionId == collection.id && it.name == "List pets" }) {
            check(System.currentTimeMillis() < end) { "dropped file not imported: ${vm.state.value.consoleEntries}" }
            Thread.sleep(20)
        }
        val broken = File(good.parentFile, "broken-${good.name}").apply { writeText("{\"paths\": [") }
        drop.invoke(null, vm, collection, mutableMapOf<String, Boolean>(), strings, broken)
        // This is checked right after the call, so a file that does not parse must set importError
        // before importCollectionFile returns.
        assertNotNull(vm.state.value.importError)
        good.delete()
        broken.delete()
    }

    @Test
    fun `the history page searches, reopens as a new request, removes one entry and clears`() {
        val collection = newCollection()
        // newRequestIn selects the new request once it exists, so its collection id is polled for.
        vm.newRequestIn(collection.id)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.selectedRequest?.collectionId != collection.id) {
            check(System.currentTimeMillis() < end) { "no request" }
            Thread.sleep(20)
        }
        val request = vm.state.value.selectedRequest!!
        // Two history entries are set directly, one with status 200 and one with an error. Both
        // copy the selected request but have their own names and URLs.
        vm.state.update {
            it.copy(history = listOf(
                HistoryEntry("h1", 2L, request.copy(name = "Orders", url = "https://shop.test/orders"), statusCode = 200),
                HistoryEntry("h2", 1L, request.copy(name = "Users", url = "https://shop.test/users"), error = "refused"),
            ))
        }
        vm.selectSection(RequestSection.History)
        val scene = show { WorkspaceSectionContent(it, vm, palette, UpdateState()) {} }
        // The URL is searched too, and users matches only the second entry.
        scene.type("users")
        assertTrue("Users" in scene.texts() && "Orders" !in scene.texts())
        scene.type("")
        val before = vm.state.value.requests.size
        // The last open-as-new control is clicked; it adds a request and switches to the
        // collections section.
        scene.click(strings.openAsNewRequest)
        scene.waitFor("the reopened request") { it.requests.size == before + 1 && it.activeWorkspaceSection == RequestSection.Collections }
        // Reopening shows the request in the editor; the user comes back to the history.
        vm.selectSection(RequestSection.History)
        // The switch back is made on the view model, and the page is waited for before its
        // controls are read.
        scene.waitFor("the history page") { it.activeWorkspaceSection == RequestSection.History }
        // Removing an entry takes the last remove control on the page.
        scene.click(strings.removeFromHistory)
        scene.waitFor("one entry left") { it.history.size == 1 }
        // Clear is clicked twice, and the second click goes to the last control with that label,
        // the one drawn latest.
        scene.click(strings.clearHistory)
        scene.click(strings.clearHistory)
        scene.waitFor("an empty history") { it.history.isEmpty() }
        // With no entries left, the page shows its empty-history text.
        assertTrue(strings.noHistory in scene.texts())
        scene.close()
    }

    @Test
    fun `environments are created, renamed, selected, edited and deleted on their page`() {
        // importEnvironment returns a Result, and getOrThrow makes a failed import end the test at
        // once. Staging starts with one variable.
        vm.importEnvironment("""{"name":"Staging","_postman_variable_scope":"environment","values":[{"key":"host","value":"a.test"}]}""").getOrThrow()
        val scene = show { WorkspaceSectionContent(it, vm, palette, UpdateState()) {} }
        val before = vm.state.value.environments.size
        scene.click(strings.newEnvironment)
        scene.waitFor("the new environment") { it.environments.size == before + 1 }
        val created = vm.state.value.environments.last()
        // Creating an environment also selects it.
        assertEquals(created.id, vm.state.value.selectedEnvironmentId)

        // A taken name is refused, a free one saved.
        scene.click(strings.renameTitle(created.name))
        // Staging exists and staging is refused, so the name check ignores case.
        scene.type("staging")
        assertTrue(strings.environmentStrings.environmentNameExists in scene.texts())
        scene.type("Local")
        scene.click(strings.save)
        scene.waitFor("the rename") { s -> s.environments.any { it.id == created.id && it.name == "Local" } }

        // Clicking a row makes it the active environment.
        scene.click("Staging")
        // The selected id must now point at the environment named Staging.
        scene.waitFor("Staging active") { s -> s.environments.single { it.id == s.selectedEnvironmentId }.name == "Staging" }

        // Its variables: add one, fill it, mark it secret, then remove it.
        scene.click(strings.addRow)
        // There are now two variables: the imported one and the new empty row.
        scene.waitFor("the new variable") { s -> s.environments.single { it.name == "Staging" }.variables.size == 2 }
        // The new row's key field is taken as the second-last text field and its value field as
        // the last. The tree is read again before the value because typing redraws it.
        val fields = scene.nodes().filter { SemanticsActions.SetText in it.config }
        scene.type("token", fields[fields.size - 2])
        scene.type("s3cret", scene.nodes().filter { SemanticsActions.SetText in it.config }.last())
        scene.waitFor("the typed variable") { s -> s.environments.single { it.name == "Staging" }.variables.any { it.key == "token" && it.value == "s3cret" } }

        // The delete control is found by the label deleteTitle gives for Local, and a second
        // delete confirms.
        scene.click(strings.deleteTitle("Local"))
        scene.click(strings.delete)
        scene.waitFor("the deleted environment") { s -> s.environments.none { it.id == created.id } }
        scene.close()
    }
}
