/*
 * Composes the real DevCallsApp into an offscreen ImageComposeScene and checks three of the
 * shell's side jobs: the auth session saved through AuthSessionStore, the sign-in prompt from the
 * title-bar import, and the update gate exposed through UpdateChecker.isUpdateAllowed. Koin is
 * started in a field initializer and stopped in close().
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import com.dalberia.devcalls.desktop.data.AuthSessionStore
import com.dalberia.devcalls.desktop.data.NamespacedPrefs
import com.dalberia.devcalls.desktop.features.update.UpdateChecker
import com.dalberia.devcalls.desktop.i18n.Language
import com.dalberia.devcalls.desktop.i18n.stringsFor
import com.dalberia.devcalls.presentation.request.AuthSession
import com.dalberia.devcalls.presentation.request.RequestConfig
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.applyAuthSession
import com.dalberia.devcalls.presentation.request.signOut
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import sun.misc.Unsafe
import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The shell's session and update jobs, with the window content composed as main() shows it. */
class AccountShellJobsTest {
    // A namespace of its own, removed afterwards, so no real session is touched.
    private val namespace = "test-" + UUID.randomUUID()
    private val viewModel = startKoin { modules(RequestConfig.createModule("http://127.0.0.1:9", true)) }.koin
        .get<RequestEditorViewModel>()
    private val windowScope = object : FrameWindowScope {
        // allocateInstance creates the window object without running its constructor.
        override val window: ComposeWindow = Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }
            .let { (it.get(null) as Unsafe).allocateInstance(ComposeWindow::class.java) as ComposeWindow }
    }

    init {
        // Set in init, so every AuthSessionStore read and write in the tests goes to the random
        // namespace.
        AuthSessionStore.setNamespace(namespace)
    }

    @AfterTest
    fun close() {
        stopKoin()
        NamespacedPrefs.get(AuthSessionStore::class.java, namespace).removeNode()
    }

    /**
     * Rendering once runs the first composition, and the tests rely on that composition for the
     * effects they check.
     */
    private fun showWindow() = ImageComposeScene(1200, 800) { windowScope.DevCallsApp(viewModel, 1200.dp, false, false) {} }
        .also { it.render() }

    @Test
    fun `a signed-in session is kept for the next start and forgotten on sign-out`() {
        val session = AuthSession(displayName = "Ada", email = "ada@test", isSignedIn = true, loginProviders = setOf("Google"), token = "t1")
        applyAuthSession(viewModel, session)
        showWindow().close()
        // The session is read back from the store after a window has been composed with the
        // signed-in view model.
        assertEquals(session, AuthSessionStore.getSession())

        viewModel.signOut()
        showWindow().close()
        assertNull(AuthSessionStore.getSession())
    }

    @Test
    fun `the title-bar import asks a signed-out user to sign in`() {
        val window = showWindow()
        // The strings of every language are tried, so the lookup works whatever language the app
        // picks.
        val strings = Language.entries.map(::stringsFor)
        // Walks every semantics tree level by level: each step takes all children of the previous
        // level and stops when a level is empty.
        fun nodes() = window.semanticsOwners.flatMap { owner ->
            generateSequence(listOf(owner.rootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten()
        }
        // single fails unless exactly one node has the import description, and invoking the
        // OnClick action runs the button's handler directly.
        nodes().single { node -> strings.any { it.importOpenApi in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
            .config[SemanticsActions.OnClick].action!!()
        // Rendering again lets the prompt opened by the click appear among the semantics texts.
        window.render()
        val texts = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(strings.any { it.accountStrings.loginPromptTitle in texts }, texts.toString())
        window.close()
    }

    @Test
    fun `the installer is held back while a request has unsaved edits`() = runBlocking {
        val window = showWindow()
        // Expected to be non-null once the window has composed; the !! fails the test otherwise.
        val allowed = UpdateChecker.isUpdateAllowed!!
        assertTrue(allowed())
        // Marking a request as dirty in the view-model state must flip the same gate to false,
        // with no render in between.
        viewModel.state.update { it.copy(dirtyRequestIds = setOf("r1")) }
        assertEquals(false, allowed())
        window.close()
    }
}
