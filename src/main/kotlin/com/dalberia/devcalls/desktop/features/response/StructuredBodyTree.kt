/*
 * Turns a JSON or XML response body into a tree of StructuredNode values and draws it as a
 * foldable list. ResponseTree parses the body on Dispatchers.Default, then on each recomposition
 * visibleRows flattens the tree into rows for a LazyColumn to draw. The only view state is the set
 * of expanded paths. Clicking a branch row adds or removes its path, and branchPaths fills the set
 * for Expand all. Paths are built from child indexes under the root "0", so a path names the same
 * node for as long as the tree stays the same.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

/**
 * The Tree mode of the response viewer: a JSON or XML body as nodes whose branches fold open and
 * shut one by one, or all at once with Expand all / Collapse all.
 */
@Composable
fun ResponseTree(body: String, palette: AppPalette, modifier: Modifier = Modifier) {
    val strings = LocalStrings.current.responseViewStrings
    // The colour set is rebuilt only when the palette changes, not on every recomposition.
    val colors = remember(palette) { SyntaxColors.createForTheme(palette) }
    // Parsing runs off the main thread; null while it runs, a failure for a body that is neither
    // JSON nor XML.
    val parsed by produceState<Result<StructuredNode>?>(null, body) {
        // runCatching turns any parse exception, including one from malformed JSON or XML, into a
        // failed Result, so the view shows the invalid-body text instead of throwing. Keying
        // produceState on body starts a new parse whenever the body changes.
        value = withContext(Dispatchers.Default) { runCatching { parseStructuredBody(body) } }
    }
    val root = parsed?.getOrNull()
    // A new body opens with only its root expanded.
    var expanded by remember(root) { mutableStateOf(setOf(ROOT_PATH)) }

    when {
        // parsed is null only until the first parse finishes. root is null when that parse failed.
        parsed == null -> CircularProgressIndicator(modifier)
        root == null -> Text(strings.invalidStructuredBody, modifier, color = palette.muted)
        else -> Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Expand all replaces the set with every branch path. Collapse all empties it,
                // which still leaves the root row, because visibleRows always adds the root and
                // only hides what lies below it.
                TextButton(onClick = { expanded = branchPaths(root) }) { Text(strings.expandAll) }
                TextButton(onClick = { expanded = emptySet() }) { Text(strings.collapseAll) }
            }
            LazyColumn(Modifier.fillMaxWidth()) {
                // The rows are rebuilt from root and expanded on every recomposition, so changing
                // the set is all it takes to show or hide a subtree.
                items(visibleRows(root, expanded)) { row ->
                    val branch = row.node.children.isNotEmpty()
                    val open = row.path in expanded
                    // Only branch rows are clickable, and a click toggles this row's path alone.
                    // Deeper paths stay in the set, so reopening a parent brings back its children
                    // as they were left. Indentation is 16 dp per level: a depth-3 row starts 48
                    // dp in.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = branch) { expanded = if (open) expanded - row.path else expanded + row.path }
                            .padding(start = (row.depth * 16).dp, top = 2.dp, bottom = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (branch) {
                            Icon(
                                if (open) Icons.Filled.KeyboardArrowDown else Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = if (open) strings.collapseNode else strings.expandNode,
                                modifier = Modifier.size(16.dp),
                                tint = palette.muted,
                            )
                        } else {
                            // A leaf gets a spacer the size of the arrow, so its label lines up
                            // with branch labels at the same depth.
                            Spacer(Modifier.size(16.dp))
                        }
                        Text(row.node.label, color = colors.property, fontFamily = FontFamily.Monospace)
                        // A node with a value shows "label: value" and a branch shows its child
                        // count. A node with neither shows only its label.
                        when {
                            row.node.value != null -> Text(": ${row.node.value}", color = colors.string, fontFamily = FontFamily.Monospace)
                            branch -> Text("  ${strings.itemCount(row.node.children.size)}", color = palette.muted)
                        }
                    }
                }
            }
        }
    }
}

/** One shown row: a node, its depth and the path that names it in the expanded set. */
private data class TreeRow(val node: StructuredNode, val depth: Int, val path: String)

/**
 * The root's path. Each child appends "/" and its index, so the third child of the root's second
 * child is "0/1/2".
 */
private const val ROOT_PATH = "0"

/** The rows shown: each node, and the children of every expanded one, depth first. */
private fun visibleRows(root: StructuredNode, expanded: Set<String>): List<TreeRow> {
    val rows = mutableListOf<TreeRow>()
    // Recursion stops at any node whose path is not in expanded, so a collapsed node hides its
    // whole subtree, however many descendants are marked open. Example: with expanded = {"0"} and
    // a root with two children, the rows are "0", "0/0" and "0/1".
    fun visit(node: StructuredNode, depth: Int, path: String) {
        rows += TreeRow(node, depth, path)
        if (path in expanded) node.children.forEachIndexed { index, child -> visit(child, depth + 1, "$path/$index") }
    }
    visit(root, 0, ROOT_PATH)
    return rows
}

/** The paths of every node with children, so all of them show expanded. */
private fun branchPaths(root: StructuredNode): Set<String> {
    val paths = mutableSetOf<String>()
    fun visit(node: StructuredNode, path: String) {
        // Leaves are never added, since there is nothing under them to expand. The paths match the
        // ones visibleRows builds because both number children the same way.
        if (node.children.isEmpty()) return
        paths += path
        node.children.forEachIndexed { index, child -> visit(child, "$path/$index") }
    }
    visit(root, ROOT_PATH)
    return paths
}

/**
 * A JSON body becomes objects with one child per property and arrays with one per item; an XML
 * body becomes elements with their attributes (as @name) and child elements, a leaf holding its
 * text. Anything else throws.
 */
internal fun parseStructuredBody(body: String): StructuredNode {
    // Surrounding whitespace is trimmed, and then the first character alone picks the parser. So "
    // [1,2] " is parsed as JSON, and a body that starts with any other character throws.
    val text = body.trim()
    return when {
        // The JSON root gets the label "$". A body that starts with "{" but is malformed still
        // throws, from the JSON parser.
        text.startsWith("{") || text.startsWith("[") -> jsonNode("$", Json.parseToJsonElement(text))
        text.startsWith("<") -> xmlNode(xmlDocument(text).documentElement)
        else -> throw IllegalArgumentException("Not a JSON or XML body")
    }
}

/**
 * Object properties are labelled with their keys and array items with "[index]". Strings are shown
 * in quotes so that "5" and 5 stay apart. Example: {"a":[1,"x"]} gives $ → a → [0]: 1 and [1]:
 * "x".
 */
private fun jsonNode(label: String, element: JsonElement): StructuredNode = when (element) {
    is JsonObject -> StructuredNode(label, children = element.map { (key, value) -> jsonNode(key, value) })
    is JsonArray -> StructuredNode(label, children = element.mapIndexed { index, value -> jsonNode("[$index]", value) })
    // JsonNull is a JsonPrimitive, so this branch must come before the primitive one for null to
    // show unquoted.
    JsonNull -> StructuredNode(label, "null")
    is JsonPrimitive -> StructuredNode(label, if (element.isString) "\"${element.content}\"" else element.content)
}

private fun xmlDocument(text: String) = DocumentBuilderFactory.newInstance().apply {
    // A response body never needs a DTD, so none is read.
    setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
}.newDocumentBuilder().parse(InputSource(StringReader(text)))

private fun xmlNode(element: Element): StructuredNode {
    // Attributes come first in the child list, labelled with @ before their name, followed by
    // child elements in document order. Text, comment and other non-element nodes never become
    // children.
    val attributes = (0 until element.attributes.length).map { element.attributes.item(it) }
        .map { StructuredNode("@${it.nodeName}", it.nodeValue) }
    val children = (0 until element.childNodes.length).map { element.childNodes.item(it) }
        .filter { it.nodeType == Node.ELEMENT_NODE }
        .map { xmlNode(it as Element) }
    // Only an element with no attributes and no child elements keeps its trimmed text as its
    // value. Example: <a id="1"><b> x </b></a> gives a with children @id: 1 and b: x.
    return if (attributes.isEmpty() && children.isEmpty()) {
        StructuredNode(element.tagName, element.textContent.trim())
    } else {
        StructuredNode(element.tagName, children = attributes + children)
    }
}
