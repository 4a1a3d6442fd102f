/*
 * Imports collection and environment files through the view model and checks what ends up in its
 * state: requests, folders, environments, the selection and import errors. The import helper waits
 * until the new collection is present and selected, then until it has requests, and returns them
 * keyed by name. YAML is first turned into JSON text, because the view model is only ever given
 * text. The last test exports a collection, deletes it and imports it again. It then compares the
 * requests with only their collection and folder ids set aside.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

class CollectionImportTest {
    private val vm = testViewModel()

    /** Imports a file as a new collection and returns that collection's requests by name. */
    private fun import(text: String, name: String): Map<String, com.dalberia.devcalls.domain.model.ApiRequest> {
        vm.importCollection(text)
        // An import also makes its collection the selected one. Requiring the selection singles
        // out the collection just imported even if an earlier one had the same name.
        vm.waitFor("collection $name") { s -> s.collections.any { it.name == name && it.id == s.selectedCollectionId } }
        val id = vm.state.value.selectedCollectionId
        // The collection and its requests can appear in separate state updates, so the requests
        // are waited for on their own.
        vm.waitFor("requests of $name") { s -> s.requests.any { it.collectionId == id } }
        return vm.state.value.requests.filter { it.collectionId == id }.associateBy { it.name }
    }

    // As 006 OpenApiFiles / 008 SpecFileDialogs read a .yaml file: SnakeYAML, then JSON text.
    private fun yamlToJson(yaml: String): String = Yaml(SafeConstructor(LoaderOptions())).load<Any?>(yaml).toJson().toString()
    /**
     * Turns SnakeYAML's Java values into JSON. Maps get string keys, lists become arrays, booleans
     * and numbers keep their type, and any other value becomes its string form.
     */
    private fun Any?.toJson(): JsonElement = when (this) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJson() })
        is List<*> -> JsonArray(map { it.toJson() })
        is Boolean -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }

    /**
     * Covers bearer auth set on the collection and inherited by List, basic auth of Create's own,
     * one folder, and urlencoded, graphql, formdata and raw bodies. It also has a disabled row
     * among the variables, headers, query, urlencoded and formdata.
     */
    private val postman = """{"info":{"name":"Shop"},"auth":{"type":"bearer","bearer":[{"key":"token","value":"abc"}]},
        "variable":[{"key":"host","value":"https://api.test"},{"key":"off","value":"x","disabled":true}],
        "item":[{"name":"Orders","item":[
          {"name":"List","request":{"method":"GET","header":[{"key":"X-Off","value":"1","disabled":true}],
            "url":{"raw":"{{host}}/orders?page=1","query":[{"key":"page","value":"1"},{"key":"debug","value":"1","disabled":true}]}}},
          {"name":"Create","request":{"method":"POST","url":"{{host}}/orders",
            "auth":{"type":"basic","basic":[{"key":"username","value":"u"},{"key":"password","value":"p"}]},
            "body":{"mode":"urlencoded","urlencoded":[{"key":"a","value":"x y"},{"key":"b","value":"2","disabled":true}]}}}]},
          {"name":"Search","request":{"method":"POST","url":"{{host}}/graphql","body":{"mode":"graphql","graphql":{"query":"{ items }"}}}},
          {"name":"Upload","request":{"method":"POST","url":"{{host}}/files","body":{"mode":"formdata",
            "formdata":[{"key":"f","type":"file","src":"/tmp/a.txt"},{"key":"n","value":"1","disabled":true}]}}},
          {"name":"Raw","request":{"method":"PUT","url":"{{host}}/raw","body":{"mode":"raw","raw":"<a/>"}}}]}"""

    @Test
    fun `a Postman collection imports with inherited auth, its bodies, disabled rows and variables`() {
        val requests = import(postman, "Shop")
        val list = requests.getValue("List")
        // List has no auth of its own, so it takes the collection's bearer token.
        assertEquals(AuthConfig.Bearer("abc"), list.authConfig)
        // Disabled rows are kept but marked as not enabled.
        assertEquals(listOf("page" to true, "debug" to false), list.queryParameters.map { it.key to it.enabled })
        assertEquals(false, list.headers.single().enabled)
        val folder = vm.state.value.folders.single { it.id == list.folderId }
        assertEquals("Orders" to list.collectionId, folder.name to folder.collectionId)
        val create = requests.getValue("Create")
        assertEquals(AuthConfig.Basic("u", "p"), create.authConfig)
        // The disabled field b is left out of the body, and the space in "x y" is encoded as +.
        assertEquals(RequestBodyKind.FormUrlEncoded to "a=x+y", create.bodyKind to create.body)
        assertEquals(RequestBodyKind.GraphQl, requests.getValue("Search").bodyKind)
        assertEquals(listOf("f" to true, "n" to false), requests.getValue("Upload").multipartFormData!!.map { it.key to it.enabled })
        // The raw body <a/> declares no language and is imported as XML.
        assertEquals(RequestBodyKind.Xml, requests.getValue("Raw").bodyKind)
        val environment = vm.state.value.environments.single { it.name == "Shop" }
        // The disabled variable off is left out, so the collection's environment holds only host.
        assertEquals(listOf("host" to "https://api.test"), environment.variables.map { it.key to it.value })
    }

    @Test
    fun `an OpenAPI YAML, a Swagger 2 JSON and a Swagger 1_2 file import as collections`() {
        val pets = import(yamlToJson("""
            openapi: 3.0.0
            info: {title: Pets}
            servers: [{url: "https://pets.test/v1"}]
            paths:
              /pets/{id}:
                parameters: [{name: id, in: path, schema: {type: integer}}]
                get:
                  summary: Get pet
                  parameters: [{name: verbose, in: query, example: true}]
                post:
                  operationId: updatePet
                  requestBody:
                    content:
                      application/json:
                        schema: {type: object, properties: {name: {type: string, example: Rex}}}
            """.trimIndent()), "Pets")
        // The path keeps its {id} template, and the server URL becomes the baseUrl variable of the
        // Pets environment, as the last assertion checks.
        assertEquals("{{baseUrl}}/pets/{id}", pets.getValue("Get pet").url)
        // YAML reads the example true as a boolean, and the import turns it into the string
        // "true".
        assertEquals(listOf("verbose" to "true"), pets.getValue("Get pet").queryParameters.map { it.key to it.value })
        // The post operation has no summary, so its operationId names it, and its body is built
        // from the schema's example values.
        assertEquals(RequestBodyKind.Json to """{"name":"Rex"}""", pets.getValue("updatePet").let { it.bodyKind to it.body })
        assertEquals("https://pets.test/v1", vm.state.value.environments.single { it.name == "Pets" }.variables.first().value)

        val legacy = import("""{"swagger":"2.0","info":{"title":"Legacy"},"host":"legacy.test","basePath":"/api","schemes":["http"],
            "paths":{"/users":{"post":{"summary":"Add user","consumes":["application/json"],"parameters":[
              {"name":"body","in":"body","schema":{"${'$'}ref":"#/definitions/User"}},{"name":"X-Key","in":"header","default":"k"}]}}},
            "definitions":{"User":{"type":"object","properties":{"age":{"type":"integer"}}}}}""", "Legacy").getValue("Add user")
        // The URL joins scheme, host and basePath with the path.
        assertEquals(HttpMethod.POST to "http://legacy.test/api/users", legacy.method to legacy.url)
        // The body parameter's $ref is resolved in definitions, and the integer age, which has no
        // example, becomes 0.
        assertEquals("""{"age":0}""", legacy.body)
        // A header parameter takes its default as its value.
        assertEquals("k", legacy.headers.single { it.key == "X-Key" }.value)

        val old = import("""{"swaggerVersion":"1.2","basePath":"http://old.test","resourcePath":"/pets","apis":[{"path":"/pets/{petId}",
            "operations":[{"method":"GET","nickname":"getPet","parameters":[{"paramType":"path","name":"petId","type":"integer"},
            {"paramType":"query","name":"full","defaultValue":"yes"}]}]}]}""", "pets").getValue("getPet")
        // Here basePath already holds the scheme and host, and resourcePath adds nothing in front
        // of the api path. nickname names the request, and the query parameter takes its
        // defaultValue.
        assertEquals("http://old.test/pets/{petId}", old.url)
        assertEquals(listOf("full" to "yes"), old.queryParameters.map { it.key to it.value })
    }

    @Test
    fun `a Postman environment imports once under its name, other files are refused`() {
        val file = """{"name":"Staging","_postman_variable_scope":"environment","values":[{"key":"token","value":"s3","type":"secret"}]}"""
        // Importing the environment also selects it, and a value of type secret becomes a secret
        // variable.
        val environment = vm.importEnvironment(file).getOrThrow()
        assertEquals(environment.id, vm.state.value.selectedEnvironmentId)
        assertTrue(environment.variables.single().secret)
        // A second import under the same name is refused, and so is a file whose scope isn't
        // environment; the count shows neither one added a copy.
        assertTrue(vm.importEnvironment(file).isFailure)
        assertTrue(vm.importEnvironment(file.replace("\"environment\"", "\"globals\"")).isFailure)
        assertEquals(1, vm.state.value.environments.count { it.name == "Staging" })
    }

    @Test
    fun `a broken file ends in the import error`() {
        // The error is checked without waiting, so importError must be set before importCollection
        // returns.
        vm.importCollection("""{"name":"not a collection"}""")
        assertEquals("Formato non riconosciuto: usa una collection Postman o un documento OpenAPI/Swagger JSON", vm.state.value.importError)
        vm.clearImportError()
        assertEquals(null, vm.state.value.importError)
    }

    @Test
    fun `an exported collection imports back with the same requests, and its OpenAPI document is shown`() {
        // Sorting by id puts both lists in one order. The comparison below then requires the
        // reimport to keep the original ids.
        val before = import(postman, "Shop").values.sortedBy { it.id }
        val collectionId = vm.state.value.selectedCollectionId
        val exported = assertNotNull(vm.exportCollection(collectionId))
        // This works on the selected collection, which is still the one just imported.
        vm.generateOpenApiForSelected()
        val openApi = Json.parseToJsonElement(vm.state.value.generatedSwagger!!) as JsonObject
        assertEquals("3.0.3", (openApi["openapi"] as JsonPrimitive).content)
        // The path key /orders shows that the {{host}} prefix and the query string are left out of
        // the path.
        assertTrue("/orders" in (openApi["paths"] as JsonObject))

        vm.deleteCollection(collectionId)
        // Deletion happens later, so the test waits until both the collection and its requests are
        // gone before importing again.
        vm.waitFor("the delete") { s -> s.collections.none { it.id == collectionId } && s.requests.none { it.collectionId == collectionId } }
        val after = import(exported, "Shop").values.sortedBy { it.id }
        // Only collectionId and folderId are set aside, so every other field must survive export
        // and reimport unchanged.
        assertEquals(before.map { it.copy(collectionId = null, folderId = null) }, after.map { it.copy(collectionId = null, folderId = null) })
        // The Orders folder comes back as well, under the reimported collection.
        assertEquals(listOf("Orders"), vm.state.value.folders.filter { it.collectionId == vm.state.value.selectedCollectionId }.map { it.name })
    }
}
