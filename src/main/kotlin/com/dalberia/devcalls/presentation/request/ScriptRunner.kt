/*
 * Interprets a small JavaScript-like script language against one ApiResponse without any script
 * engine. tokenize turns the source into tokens ending in an End token. ScriptReader then walks
 * those tokens with a single cursor, evaluating each statement as it parses it, and fills the test
 * results, console lines and environment updates. Values are kotlinx JsonElements, plus Ref for
 * namespace paths and Fn for function bodies, and the bottom functions give these values
 * JavaScript-style equality, truthiness and text. run builds a fresh reader on every call, so no
 * state carries over between scripts.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * Runs a post-response script against a response. Only the forms the script help lists are read:
 * devcalls.test / pm.test, the devcalls.response (pm.response) values, status/equal/eql/include
 * assertions, console.log/info/warn/error, var/let/const, if/else and pm.environment.set.
 * No general JavaScript is run: any other statement logs an "error" console line.
 */
object ScriptRunner {
    /**
     * A tokenizer error, such as an unterminated string, stops the whole script before any
     * statement runs and yields a single error console line and no tests. Errors found later are
     * handled one statement at a time inside runAll.
     */
    fun run(script: String, response: ApiResponse): PostResponseScriptResult {
        val reader = try {
            ScriptReader(tokenize(script), response)
        } catch (e: ScriptError) {
            return PostResponseScriptResult(emptyList(), listOf("error" to e.message.orEmpty()))
        }
        reader.runAll()
        return PostResponseScriptResult(reader.tests, reader.console, reader.updates)
    }
}

private class ScriptError(message: String) : Exception(message)

private enum class Kind { Name, Number, Text, Symbol, End }

/**
 * line is the 1-based source line, used in error messages and by endStatement and skipStatement to
 * treat a line break as the end of a statement.
 */
private class Token(val text: String, val kind: Kind, val line: Int)

// A namespace such as devcalls.response or an expect(...) chain, named by its dotted path.
private class Ref(val path: String, val subject: Any? = null)

// A function literal, kept as the index of its body's "{" token.
private class Fn(val start: Int)

private fun tokenize(source: String): List<Token> {
    val tokens = mutableListOf<Token>()
    var i = 0
    var line = 1
    while (i < source.length) {
        val c = source[i]
        when {
            c == '\n' -> { line++; i++ }
            c.isWhitespace() -> i++
            source.startsWith("//", i) -> i = source.indexOf('\n', i).let { if (it < 0) source.length else it }
            source.startsWith("/*", i) -> {
                val end = source.indexOf("*/", i + 2).let { if (it < 0) source.length else it + 2 }
                line += source.substring(i, end).count { it == '\n' }
                i = end
            }
            c == '"' || c == '\'' || c == '`' -> {
                val text = StringBuilder()
                i++
                while (i < source.length && source[i] != c) {
                    // Only \n and \t are translated; any other escaped character, including a
                    // quote or a backslash, is kept as itself, so \" inside a string does not end
                    // it.
                    if (source[i] == '\\' && i + 1 < source.length) {
                        i++
                        text.append(when (source[i]) { 'n' -> '\n'; 't' -> '\t'; else -> source[i] })
                    } else text.append(source[i])
                    i++
                }
                if (i >= source.length) throw ScriptError("Unterminated string (line $line)")
                i++
                tokens += Token(text.toString(), Kind.Text, line)
            }
            c.isDigit() -> {
                val start = i
                // Digits and dots are taken greedily, so 1.2.3 becomes a single token that
                // number() later rejects.
                while (i < source.length && (source[i].isDigit() || source[i] == '.')) i++
                tokens += Token(source.substring(start, i), Kind.Number, line)
            }
            c.isLetter() || c == '_' || c == '$' -> {
                val start = i
                while (i < source.length && (source[i].isLetterOrDigit() || source[i] == '_' || source[i] == '$')) i++
                tokens += Token(source.substring(start, i), Kind.Name, line)
            }
            else -> {
                // Longer operators are tried first, so === is not read as == followed by =. Any
                // other character, such as & or +, becomes a one-character symbol.
                val op = listOf("===", "!==", "==", "!=", "=>").firstOrNull { source.startsWith(it, i) } ?: c.toString()
                i += op.length
                tokens += Token(op, Kind.Symbol, line)
            }
        }
    }
    tokens += Token("", Kind.End, line)
    return tokens
}

/**
 * Recursive-descent reader that evaluates as it parses. Every method shares the one cursor pos, so
 * skipping a statement or running a test body works by moving pos.
 */
private class ScriptReader(private val tokens: List<Token>, private val response: ApiResponse) {
    val tests = mutableListOf<PostResponseTestResult>()
    val console = mutableListOf<Pair<String, String>>()
    /**
     * Insertion-ordered: setting the same key twice keeps the key's first position but stores the
     * last value.
     */
    val updates = linkedMapOf<String, String>()
    /**
     * Declared script variables are looked up before devcalls, pm and console, so a variable can
     * shadow those names.
     */
    private val vars = mutableMapOf<String, Any?>()
    private var pos = 0

    private val peek get() = tokens[pos]
    private fun next() = tokens[pos].also { if (it.kind != Kind.End) pos++ }
    /**
     * Text tokens never match, so the string "if" is not read as the keyword.
     */
    private fun at(text: String) = peek.kind != Kind.Text && peek.kind != Kind.End && peek.text == text
    private fun unexpected() = ScriptError(
        if (peek.kind == Kind.End) "Unexpected end of script" else "Unsupported syntax at '${peek.text}' (line ${peek.line})"
    )
    private fun expect(text: String) { if (!at(text)) throw unexpected(); next() }

    // Each top-level statement runs on its own: an error is logged and the next statement still runs.
    fun runAll() {
        // On an error, pos goes back to the statement's start and the statement is skipped from
        // there, rather than from where the error was thrown, which keeps the cursor on statement
        // boundaries.
        while (peek.kind != Kind.End) {
            val start = pos
            try {
                statement()
            } catch (e: Exception) {
                console += "error" to (e.message ?: e.toString())
                pos = start
                skipStatement()
            }
        }
    }

    private fun statement() {
        // An expression statement whose value is still a Ref names a namespace without using it,
        // such as devcalls.expect(x) with no assertion after it, and is reported as unsupported.
        when {
            at(";") -> next()
            at("{") -> block()
            at("var") || at("let") || at("const") -> {
                next()
                val name = next().takeIf { it.kind == Kind.Name }?.text ?: throw unexpected()
                vars[name] = if (at("=")) { next(); expression() } else JsonNull
                endStatement()
            }
            at("if") -> {
                next()
                expect("(")
                val condition = truthy(expression())
                expect(")")
                // The branch not taken is skipped without being evaluated, so errors inside it are
                // never reported.
                if (condition) statement() else skipStatement()
                if (at("else")) { next(); if (condition) skipStatement() else statement() }
            }
            else -> { (expression() as? Ref)?.let { throw ScriptError("${it.path} is not supported") }; endStatement() }
        }
    }

    private fun block() {
        expect("{")
        while (!at("}")) { if (peek.kind == Kind.End) throw ScriptError("Missing '}'"); statement() }
        next()
    }

    private fun endStatement() {
        // Without a semicolon, the statement must end at End, before a closing brace or at a line
        // break; two statements on one line with nothing between them is an error.
        if (at(";")) next()
        else if (peek.kind != Kind.End && !at("}") && peek.line == tokens[pos - 1].line) throw unexpected()
    }

    // Skips one statement without running it: to ";" or a closing "}" at depth 0, or to a new line
    // that starts with a name.
    private fun skipStatement() {
        // An if is skipped as its condition, then its branch, then an optional else branch, so
        // skipping an if/else consumes both branches.
        if (at("if")) {
            next(); skipBalanced(); skipStatement()
            if (at("else")) { next(); skipStatement() }
            return
        }
        var depth = 0
        while (peek.kind != Kind.End) {
            val token = next()
            depth += bracketStep(token)
            if (depth <= 0 && token.kind == Kind.Symbol && (token.text == ";" || token.text == "}")) return
            // A name on a later line starts the next statement, matching endStatement's line-break
            // rule. The } check stops before the enclosing block's closing brace, so block() still
            // sees that brace.
            if (depth <= 0 && peek.kind == Kind.Name && peek.line > token.line) return
            if (depth <= 0 && at("}")) return
        }
    }

    /**
     * Consumes one token and, if that token opened a bracket, everything up to its matching close.
     * Used for if conditions and function bodies.
     */
    private fun skipBalanced() {
        var depth = 0
        do { depth += bracketStep(next()) } while (depth > 0 && peek.kind != Kind.End)
    }

    private fun bracketStep(token: Token) = if (token.kind != Kind.Symbol) 0 else when (token.text) {
        "(", "[", "{" -> 1
        ")", "]", "}" -> -1
        else -> 0
    }

    private fun expression(): Any? {
        val left = postfix()
        // At most one comparison is parsed, so in a == b == c the second == is left for
        // endStatement to reject.
        val op = peek.text.takeIf { at("==") || at("===") || at("!=") || at("!==") } ?: return left
        next()
        val right = postfix()
        return JsonPrimitive(
            when (op) {
                "===" -> strictEquals(left, right)
                "!==" -> !strictEquals(left, right)
                "==" -> looseEquals(left, right)
                else -> !looseEquals(left, right)
            }
        )
    }

    /**
     * Member access, indexing and calls chain left to right. For example,
     * pm.response.json().items[0] resolves a Ref, calls it, then reads a field and then an
     * element.
     */
    private fun postfix(): Any? {
        var value = primary()
        while (true) {
            value = when {
                at(".") -> { next(); member(value, next().takeIf { it.kind == Kind.Name }?.text ?: throw unexpected()) }
                at("[") -> { next(); val key = expression(); expect("]"); index(value, key) }
                at("(") -> call(value, arguments())
                else -> return value
            }
        }
    }

    private fun arguments(): List<Any?> {
        expect("(")
        val args = mutableListOf<Any?>()
        while (!at(")")) {
            args += expression()
            // A trailing comma before ) is accepted. A missing comma ends the list, and
            // expect(")") then fails.
            if (at(",")) next() else break
        }
        expect(")")
        return args
    }

    private fun primary(): Any? {
        val token = peek
        when (token.kind) {
            Kind.Text -> { next(); return JsonPrimitive(token.text) }
            Kind.Number -> { next(); return number(token.text) }
            Kind.End -> throw unexpected()
            else -> Unit
        }
        when {
            at("-") && tokens[pos + 1].kind == Kind.Number -> { next(); return number("-" + next().text) }
            at("true") || at("false") -> return JsonPrimitive(next().text == "true")
            at("null") || at("undefined") -> { next(); return JsonNull }
            // Only parameterless functions are accepted, in either the function () { } or the ()
            // => { } form, and the body is not run here.
            at("function") -> { next(); expect("("); expect(")"); return function() }
            at("(") && tokens[pos + 1].text == ")" && tokens[pos + 2].text == "=>" -> { pos += 3; return function() }
            at("(") -> { next(); val value = expression(); expect(")"); return value }
            token.kind != Kind.Name -> throw unexpected()
        }
        next()
        return when (token.text) {
            in vars -> vars[token.text]
            "devcalls", "pm" -> Ref("devcalls")
            "console" -> Ref("console")
            else -> throw ScriptError("'${token.text}' is not supported (line ${token.line})")
        }
    }

    /**
     * Integer text becomes a Long primitive and other number text a Double, e.g. "3" and "3.0";
     * strictEquals compares them as doubles, so the two are equal.
     */
    private fun number(text: String) = text.toLongOrNull()?.let(::JsonPrimitive)
        ?: text.toDoubleOrNull()?.let(::JsonPrimitive) ?: throw ScriptError("Bad number '$text'")

    private fun function(): Fn {
        if (!at("{")) throw unexpected()
        return Fn(pos).also { skipBalanced() }
    }

    /**
     * On a Ref, four response fields resolve to values at once. Any other name extends the path
     * and keeps the expect subject, so expect(x).to.equal builds the path expect.to.equal, which
     * call later dispatches.
     */
    private fun member(value: Any?, name: String): Any? = when {
        value is Ref -> when (val path = "${value.path}.$name") {
            "devcalls.response.code" -> JsonPrimitive(response.statusCode)
            "devcalls.response.status" -> JsonPrimitive(response.statusText)
            "devcalls.response.responseTime" -> JsonPrimitive(response.elapsedMillis)
            "devcalls.response.body" -> JsonPrimitive(response.body)
            else -> Ref(path, value.subject)
        }
        value is JsonObject -> value[name] ?: JsonNull
        name == "length" && value is JsonArray -> JsonPrimitive(value.size)
        name == "length" && value is JsonPrimitive && value.isString -> JsonPrimitive(value.content.length)
        // Only null and undefined throw here. Reading any other property of a number, boolean,
        // string, array or function yields JsonNull.
        value is JsonNull || value == null -> throw ScriptError("Cannot read '$name' of null")
        else -> JsonNull
    }

    private fun index(value: Any?, key: Any?): Any? {
        // Only a non-string numeric key indexes an array. The key is truncated to Int, so 1.7
        // reads element 1, and out-of-range reads give JsonNull. Every other key goes through
        // member by its text, so obj["a"] reads the same as obj.a.
        val position = (key as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull?.toInt()
        return if (value is JsonArray && position != null) value.getOrNull(position) ?: JsonNull else member(value, display(key))
    }

    private fun call(target: Any?, args: List<Any?>): Any? {
        // pm and devcalls both resolve to the devcalls path, so every pm.* call is dispatched
        // under its devcalls.* name.
        val path = (target as? Ref)?.path ?: throw ScriptError("${display(target)} is not a function")
        val first = args.getOrNull(0)
        return when (path) {
            "devcalls.test" -> runTest(display(first), args.getOrNull(1) as? Fn ?: throw ScriptError("devcalls.test needs a function"))
            "devcalls.expect" -> Ref("expect", first ?: JsonNull)
            "devcalls.response.text" -> JsonPrimitive(response.body)
            "devcalls.response.json" -> runCatching { Json.parseToJsonElement(response.body) }
                .getOrElse { throw ScriptError("Response body is not valid JSON") }
            "devcalls.response.headers.get" -> response.headers.firstOrNull { it.key.equals(display(first), ignoreCase = true) }
                ?.let { JsonPrimitive(it.value) } ?: JsonNull
            "devcalls.response.to.have.status" -> JsonNull.also {
                // The status is compared as a double, so 200, 200.0 and the text "200" all pass.
                if (response.statusCode.toDouble() != (first as? JsonPrimitive)?.doubleOrNull) {
                    throw ScriptError("expected response to have status code ${display(first)} but got ${response.statusCode}")
                }
            }
            "devcalls.environment.set" -> JsonNull.also { updates[display(first)] = display(args.getOrNull(1)) }
            "console.log", "console.info", "console.warn", "console.error" ->
                JsonNull.also { console += path.substringAfter('.') to args.joinToString(" ") { display(it) } }
            else -> {
                // Paths under expect that match no case above reach assert with the expect.to.
                // prefix removed; for example, expect.to.equal becomes equal.
                if (!path.startsWith("expect.")) throw ScriptError("$path() is not supported")
                assert(path.removePrefix("expect.to."), target.subject, first)
            }
        }
    }

    /**
     * Runs the test body on the shared cursor and restores pos in finally, so parsing resumes
     * after the call whether the body passed or threw. Any exception inside the body marks the
     * test failed instead of reaching runAll.
     */
    private fun runTest(name: String, body: Fn): Any? {
        val back = pos
        tests += try {
            pos = body.start
            block()
            PostResponseTestResult(name, true)
        } catch (e: Exception) {
            PostResponseTestResult(name, false, e.message ?: e.toString())
        } finally {
            pos = back
        }
        return JsonNull
    }

    private fun assert(kind: String, actual: Any?, expected: Any?): Any? {
        val passed = when (kind) {
            "equal" -> strictEquals(actual, expected)
            "eql" -> deepEquals(actual, expected)
            "include" -> when {
                actual is JsonArray -> actual.any { strictEquals(it, expected) }
                actual is JsonPrimitive && actual.isString -> actual.content.contains(display(expected))
                else -> false
            }
            else -> throw ScriptError("expect(...).$kind is not supported")
        }
        // show keeps strings quoted in the failure text, e.g. expected "a" to equal "b".
        if (!passed) throw ScriptError("expected ${show(actual)} to $kind ${show(expected)}")
        return JsonNull
    }
}

/**
 * Text used for console output, environment values and names: strings lose their quotes, JsonNull
 * prints as null and a Kotlin null as undefined.
 */
private fun display(value: Any?): String = when (value) {
    is JsonPrimitive -> value.content
    is JsonElement -> value.toString()
    is Ref -> value.path
    is Fn -> "function"
    else -> "undefined"
}

private fun show(value: Any?) = (value as? JsonElement)?.toString() ?: display(value)

private fun numberOf(value: Any?) = (value as? JsonPrimitive)?.takeIf { !it.isString && it !is JsonNull }?.doubleOrNull

private fun strictEquals(a: Any?, b: Any?): Boolean = when {
    // Numbers compare by double value, so 1 and 1.0 are equal. Otherwise both values must agree on
    // being a string and have the same content, so "1" never strictly equals 1. Objects and arrays
    // compare by identity.
    a is JsonPrimitive && b is JsonPrimitive -> numberOf(a)?.let { it == numberOf(b) } ?: (a.isString == b.isString && a.content == b.content)
    else -> a === b
}

// Like JavaScript's ==, a number also equals its text.
private fun looseEquals(a: Any?, b: Any?): Boolean = strictEquals(a, b) ||
    a is JsonPrimitive && b is JsonPrimitive && a !is JsonNull && b !is JsonNull &&
    a.content.toDoubleOrNull()?.let { it == b.content.toDoubleOrNull() } == true

/**
 * Structural equality used by eql: objects need the same key set and equal values per key, and
 * arrays need equal elements in the same order.
 */
private fun deepEquals(a: Any?, b: Any?): Boolean = when {
    a is JsonObject && b is JsonObject -> a.keys == b.keys && a.all { (key, value) -> deepEquals(value, b[key]) }
    a is JsonArray && b is JsonArray -> a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    else -> strictEquals(a, b)
}

/**
 * Follows JavaScript: empty strings, false, 0, NaN, null and undefined are false, while objects,
 * arrays, Refs and functions are true.
 */
private fun truthy(value: Any?): Boolean = when (value) {
    null, is JsonNull -> false
    is JsonPrimitive -> if (value.isString) value.content.isNotEmpty() else value.booleanOrNull
        ?: value.doubleOrNull.let { it != null && it != 0.0 && !it.isNaN() }
    else -> true
}
