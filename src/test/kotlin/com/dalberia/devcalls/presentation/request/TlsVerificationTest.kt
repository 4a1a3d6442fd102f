package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFails

class TlsVerificationTest {
    @Test
    fun `a request with TLS verification off reaches a self-signed server that a checked request refuses`() = runBlocking<Unit> {
        // The file is deleted at once so keytool creates the keystore itself instead of finding an
        // empty file. deleteOnExit removes it afterwards.
        val store = File.createTempFile("self-signed", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret1")
            .inheritIO().start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret1".toCharArray()) } }
        val context = SSLContext.getInstance("TLS").apply {
            // The null trust managers and random source take the JDK defaults; the server only
            // needs its own key.
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret1".toCharArray()) }.keyManagers, null, null)
        }
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(context)
        server.createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
        server.start()
        val vm = testViewModel()
        // The request is built with no auth and no body. The copy below changes only
        // verifyTlsCertificate.
        val request = ApiRequest("t", "TLS", "", HttpMethod.GET, "https://127.0.0.1:${server.address.port}/", emptyList(),
            emptyList(), AuthConfig.None, RequestBodyKind.None, "", "", "", emptyList(), emptyList(), null, null)
        try {
            assertEquals(204, vm.requestExecutor.execute(request.copy(verifyTlsCertificate = false)).statusCode)
            assertFails { vm.requestExecutor.execute(request) }
        } finally {
            server.stop(0)
        }
    }
}
