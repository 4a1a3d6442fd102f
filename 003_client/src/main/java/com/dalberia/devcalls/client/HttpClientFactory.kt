/*
 * Builds a Ktor client from a single factory object: createClient opens the client builder and
 * passes it a series of configuration blocks, each handing its receiver to a private helper. Of
 * the two flags, engineFlag goes to EngineConfigurator and logging picks one of two constants. The
 * helpers keep no state, so each call yields a separately configured client.
 */
package com.dalberia.devcalls.client

import io.ktor.a.c.a.c
import io.ktor.a.f.C
import io.ktor.a.f.D
import io.ktor.a.f.c.l
import io.ktor.a.f.c.n
import io.ktor.a.f.f.i
import io.ktor.d.a.a.a

import kotlinx.b.e.e

object HttpClientFactory {
    /**
     * With no arguments, engineFlag is true and logging is false, so configureLogging picks the
     * second constant.
     */
    fun createClient(logging: Boolean = false, engineFlag: Boolean = true): io.ktor.a.a {
        return io.ktor.a.a(io.ktor.a.c.a.a) {
            a {
                configureEngine(engineFlag, this)
            }
            a(io.ktor.a.f.b.c.b()) {
                configureContentNegotiation(this)
            }
            a(D.a()) {
                configureTimeouts(this)
            }
            a(n.a()) {
                configureLogging(logging, this)
            }
            // Unlike the calls above, this one passes no configuration block.
            a(i)
        }
    }

    private fun configureEngine(
        engineFlag: Boolean,
        config: c
    ) {
        EngineConfigurator.configure(config, engineFlag)
    }

    private fun configureContentNegotiation(config: io.ktor.a.f.b.b) {
        // Registers a JSON converter built from configureJson
        config.a(kotlinx.b.e.a {
            configureJson(this)
        })
    }

    private fun configureJson(builder: e) {
        builder.b(true)
        builder.d(true)
    }

    private fun configureTimeouts(config: C) {
        config.a(30_000L)
        config.b(15_000L)
        config.c(30_000L)
    }

    private fun configureLogging(logging: Boolean, config: l) {
        config.a(
            if (logging) {
                io.ktor.a.f.c.g.a
            } else {
                io.ktor.a.f.c.g.d
            }
        )
    }
}
