// Stand-in for the Dev Calls backend, NOT the real server: the plain HTML pages a
// browser sees (stand-in social sign-in, stand-in checkout, return pages, an index).
package com.dalberia.devcalls.stub

object Pages {
    fun index(port: Int): String = page(
        "Dev Calls backend stand-in",
        """
        <p>This is a <b>stand-in</b> for the Dev Calls backend, not the real server. Data lives in memory
        only; reset tokens and invite codes are printed to this server's log. Listening on 127.0.0.1:$port.</p>
        <p>What arrived:
          <a href="/bug-reports">bug reports</a> ·
          <a href="/crash-reports">crash reports</a> ·
          <a href="/analytics/desktop-first-open">first-open reports</a> ·
          <a href="/downloads">download reports</a> ·
          <a href="/app-update?platform=linux&amp;manifestVersion=2">update feed (linux)</a></p>
        """,
    )

    fun signedIn(provider: String, email: String): String = page(
        "Signed in",
        """
        <p>Signed in to Dev Calls as <b>${escape(email)}</b> through the stand-in for ${escape(provider)}
        (no real ${escape(provider)} sign-in took place). You can close this tab and return to Dev Calls.</p>
        <p>To sign in as another address, start again from Dev Calls and add <code>&amp;email=...</code>
        to the page address before opening it.</p>
        """,
    )

    fun refused(reason: String): String = page("Sign-in not completed", "<p>${escape(reason)}</p>")

    fun oauthCompleted(): String = page(
        "Sign-in complete",
        "<p>Dev Calls received the sign-in. You can close this tab and return to the app.</p>",
    )

    fun checkout(subscription: RemoteTeamSubscription, cancelUrl: String): String = page(
        "Checkout (stand-in)",
        """
        <p>Billing is <b>not rebuilt</b> in this stand-in: nothing is charged here, and nothing on this page
        activates the subscription.</p>
        <ul>
          <li>Subscription: <code>${escape(subscription.id)}</code></li>
          <li>Team: <code>${escape(subscription.teamId)}</code></li>
          <li>Plan: ${escape(subscription.planId)}, seats: ${subscription.seats}</li>
          <li>Status: <b>${subscription.status}</b></li>
        </ul>
        <p>Only a test may mark it paid, with its own call to the test-only endpoint
        <code>POST /test/subscriptions/${escape(subscription.id)}/paid</code>.</p>
        <p><a href="${escape(cancelUrl)}">Back to Dev Calls</a></p>
        """,
    )

    fun billingReturn(outcome: String, teamId: String?): String = page(
        "Checkout $outcome",
        "<p>Checkout $outcome for team <code>${escape(teamId.orEmpty())}</code>. You can return to Dev Calls.</p>",
    )

    private fun page(title: String, body: String): String =
        """<!DOCTYPE html><html lang="en"><head><meta charset="utf-8"><title>${escape(title)}</title></head>
        |<body style="font-family:system-ui;margin:3em;max-width:50em"><h1>${escape(title)}</h1>
        |$body
        |<p style="color:#888">Dev Calls backend stand-in &mdash; not the real server.</p></body></html>""".trimMargin()

    private fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")
}
