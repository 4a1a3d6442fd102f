/*
 * Checks ScriptRunner, which runs a post-response script against a fixed ApiResponse and returns
 * test results, console lines and environment updates. The body holds nested objects, an array of
 * objects, a string array, and two equal but separate objects. With these, scripts can test paths,
 * inclusion, and deep versus strict comparison. The cases cover both the devcalls and pm names,
 * chai-style expectations, if and else branches, and how unsupported syntax is reported without
 * stopping the rest of the script.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlin.test.Test
import kotlin.test.assertEquals

class ScriptRunnerTest {
    /**
     * responseTime reports elapsedMillis 42, as the "done in 42" console line expects.
     */
    private val response = ApiResponse(
        statusCode = 200,
        statusText = "OK",
        headers = listOf(KeyValueEntry("h1", "Content-Type", "application/json")),
        cookies = emptyList(),
        body = """{"success":true,"data":{"token":"abc"},"items":[{"id":7},{"id":8}],"tags":["a","b"],"copy":{"x":[1,2]},"same":{"x":[1,2]}}""",
        elapsedMillis = 42,
        sizeBytes = 100,
    )

    private fun run(script: String) = ScriptRunner.run(script, response)

    /**
     * Reduces each result to its name, pass flag and detail; passing tests carry a null detail.
     */
    private fun outcomes(script: String) = run(script).tests.map { Triple(it.name, it.passed, it.detail) }

    /**
     * In Token, items[1].id equals 8, then code 200 against 404 fails and records "expected 200 to
     * equal 404". console.log joins its arguments with a space, and res.success takes the if
     * branch. res.missing is undefined and sets nothing, so only token reaches environmentUpdates.
     */
    @Test
    fun `help example runs tests, console lines and environment updates`() {
        val result = run(
            """
            devcalls.test("Status 200", () => {
                devcalls.response.to.have.status(200);
            });
            devcalls.test("Token", function () {
                console.log("token", devcalls.response.json().data.token);
                devcalls.expect(devcalls.response.json().items[1].id).to.equal(8);
                devcalls.expect(devcalls.response.code).to.equal(404);
            });
            var res = pm.response.json();
            if (res.success == true) {
                pm.environment.set("token", res.data.token);
            } else {
                pm.environment.set("token", "none");
            }
            if (res.missing) { pm.environment.set("missing", "yes") }
            console.warn("done in", devcalls.response.responseTime)
            """.trimIndent()
        )
        assertEquals(
            listOf(
                PostResponseTestResult("Status 200", true),
                PostResponseTestResult("Token", false, "expected 200 to equal 404"),
            ),
            result.tests,
        )
        assertEquals(listOf("log" to "token abc", "warn" to "done in 42"), result.consoleOutput)
        assertEquals(mapOf("token" to "abc"), result.environmentUpdates)
    }

    /**
     * equal compares strictly, so copy and same fail it despite having the same JSON, while eql
     * compares deeply and passes. The number 200 never equals the string "200". In "loose and
     * strict", === against "200" is false and the loose != is also false, so neither branch runs.
     * include works on text and on arrays, and the header lookup ignores case.
     */
    @Test
    fun `assertions compare strictly, deeply and by inclusion`() {
        val script = """
            const json = devcalls.response.json();
            devcalls.test("status fails", () => { devcalls.response.to.have.status(201); });
            devcalls.test("eql deep", () => { devcalls.expect(json.copy).to.eql(json.same); });
            devcalls.test("equal not deep", () => { devcalls.expect(json.copy).to.equal(json.same); });
            devcalls.test("string vs number", () => { devcalls.expect(devcalls.response.code).to.equal("200"); });
            devcalls.test("include text", () => { devcalls.expect(devcalls.response.text()).to.include("token"); });
            devcalls.test("include array", () => { devcalls.expect(json.tags).to.include("b"); });
            devcalls.test("include missing", () => { devcalls.expect(json.tags).to.include("z"); });
            devcalls.test("header", () => { devcalls.expect(devcalls.response.headers.get("content-type")).to.equal("application/json"); });
            devcalls.test("loose and strict", () => {
                if (devcalls.response.code === "200") { devcalls.expect(1).to.equal(2); }
                if (devcalls.response.code != "200") { devcalls.expect(1).to.equal(2); }
            });
            devcalls.test("false if last in body", () => { if (devcalls.response.code == 404) devcalls.expect(1).to.equal(2) });
        """.trimIndent()
        assertEquals(
            listOf(
                Triple("status fails", false, "expected response to have status code 201 but got 200"),
                Triple("eql deep", true, null),
                Triple("equal not deep", false, """expected {"x":[1,2]} to equal {"x":[1,2]}"""),
                Triple("string vs number", false, """expected 200 to equal "200""""),
                Triple("include text", true, null),
                Triple("include array", true, null),
                Triple("include missing", false, """expected ["a","b"] to include "z""""),
                Triple("header", true, null),
                Triple("loose and strict", true, null),
                Triple("false if last in body", true, null),
            ),
            outcomes(script),
        )
    }

    /**
     * An unsupported statement is reported with its keyword and line number. At top level it
     * becomes an error console line; inside a test it becomes that test's failure. Either way the
     * statements after it still run, so the while loop fails "bad" instead of hanging. Negated and
     * property-style expectations also fail as not supported. Because code is 200, the if whose
     * else sits on the next line takes the else branch.
     */
    @Test
    fun `unsupported code logs an error or fails its test without stopping the script`() {
        val result = run(
            """
            for (let i = 0; i < 3; i++) { console.log(i); }
            devcalls.test("bad", () => { while (true) {} });
            devcalls.test("after", () => { devcalls.response.to.have.status(200) })
            console.info("still running")
            devcalls.test("not", () => { devcalls.expect(1).to.not.equal(2) })
            devcalls.test("property", () => { pm.expect(false).to.be.true; })
            if (devcalls.response.code == 404) console.log("then")
            else console.log("else")
            """.trimIndent()
        )
        assertEquals(
            listOf(
                PostResponseTestResult("bad", false, "'while' is not supported (line 2)"),
                PostResponseTestResult("after", true),
                PostResponseTestResult("not", false, "expect(...).not.equal is not supported"),
                PostResponseTestResult("property", false, "expect.to.be.true is not supported"),
            ),
            result.tests,
        )
        assertEquals(listOf("error" to "'for' is not supported (line 1)", "info" to "still running", "log" to "else"), result.consoleOutput)
    }
}
