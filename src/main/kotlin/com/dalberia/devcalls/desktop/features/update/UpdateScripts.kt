/*
 * Holds the two platform update scripts as raw string constants, plus a lenient JSON parser, all
 * inside one internal singleton. Each script receives its paths as arguments and never reads
 * Kotlin state. In the raw strings, ${'$'} produces a literal dollar sign, so shell and PowerShell
 * variables are not taken as Kotlin templates. trimIndent strips the shared indentation, which
 * puts "#!/bin/sh" at column zero so it works as a shebang.
 */
package com.dalberia.devcalls.desktop.features.update

import kotlinx.serialization.json.Json

internal object UpdateScripts {
/**
 * With ignoreUnknownKeys, decoding skips fields that have no property in the target class, so an
 * extra key in a payload does not throw. All other Json defaults stay in place, so a missing
 * required property still fails.
 */
val json = Json {
    ignoreUnknownKeys = true
}

// Waits for the running process, mounts the new DMG, replaces the app bundle in place and
// reopens it. Keeps a backup of the previous bundle so a failed copy never leaves the app
// missing; if anything fails the old version is restored and reopened, then an error dialog
// is shown. The script removes its own working directory.
// Arguments: $1=applicationPid $2=applicationPath $3=dmgPath $4=updateDirectory
internal val macOsScript: String = """
    #!/bin/sh
    set -eu
    APP_PID="${'$'}1"
    APP_PATH="${'$'}2"
    INSTALLER_PATH="${'$'}3"
    UPDATE_DIRECTORY="${'$'}4"
    MOUNT_PATH="${'$'}UPDATE_DIRECTORY/mounted"
    BACKUP_APP_PATH="${'$'}APP_PATH.update-backup"
    NEW_APP_PATH="${'$'}APP_PATH.update-new"
    MOUNTED=0
    completed=0
    cleanup() {
        status="${'$'}?"
        trap - EXIT
        if [ "${'$'}MOUNTED" -eq 1 ]; then hdiutil detach "${'$'}MOUNT_PATH" -quiet || true; fi
        if [ "${'$'}completed" -eq 0 ]; then
            if [ ! -d "${'$'}APP_PATH" ] && [ -d "${'$'}BACKUP_APP_PATH" ]; then
                mv "${'$'}BACKUP_APP_PATH" "${'$'}APP_PATH" || true
            fi
            open "${'$'}APP_PATH" || true
            osascript -e 'display dialog "Aggiornamento non riuscito. Dev Calls è stata riaperta; riprova dalle Impostazioni. Il dettaglio è nel file install.log accanto al download." buttons {"OK"} default button "OK" with icon stop' || true
        fi
        exit "${'$'}status"
    }
    trap cleanup EXIT
    while kill -0 "${'$'}APP_PID" 2>/dev/null; do sleep 1; done
    mkdir -p "${'$'}MOUNT_PATH"
    hdiutil attach "${'$'}INSTALLER_PATH" -nobrowse -readonly -mountpoint "${'$'}MOUNT_PATH" >/dev/null
    MOUNTED=1
    SOURCE_APP="${'$'}(find "${'$'}MOUNT_PATH" -maxdepth 1 -type d -name '*.app' -print -quit)"
    if [ -z "${'$'}SOURCE_APP" ]; then exit 1; fi
    rm -rf "${'$'}NEW_APP_PATH" "${'$'}BACKUP_APP_PATH"
    ditto "${'$'}SOURCE_APP" "${'$'}NEW_APP_PATH"
    mv "${'$'}APP_PATH" "${'$'}BACKUP_APP_PATH"
    mv "${'$'}NEW_APP_PATH" "${'$'}APP_PATH"
    hdiutil detach "${'$'}MOUNT_PATH" -quiet
    MOUNTED=0
    open "${'$'}APP_PATH"
    completed=1
    rm -rf "${'$'}BACKUP_APP_PATH"
    rm -rf "${'$'}UPDATE_DIRECTORY"
""".trimIndent()

// Runs the MSI installer, deletes it and reopens the application. A failed MSI run also
// reopens the current version and shows the reason. The script removes its own working
// directory.
// Parameters: -InstallerPath -ApplicationPath (optional) -UpdateDirectory
internal val windowsScript: String = """
    param(
        [Parameter(Mandatory=${'$'}true)][string]${'$'}InstallerPath,
        [string]${'$'}ApplicationPath,
        [Parameter(Mandatory=${'$'}true)][string]${'$'}UpdateDirectory
    )
    ${'$'}ErrorActionPreference = 'Stop'
    ${'$'}failure = ${'$'}null
    try {
        # Throws when the user declines the UAC prompt; msiexec returns 1602 when the install is cancelled.
        ${'$'}process = Start-Process msiexec.exe -ArgumentList @('/i', ('"' + ${'$'}InstallerPath + '"'), '/passive', '/norestart') -Wait -PassThru
        if (${'$'}process.ExitCode -notin @(0, 1641, 3010)) {
            throw "MSI installation failed with exit code ${'$'}(${'$'}process.ExitCode)"
        }
    }
    catch {
        ${'$'}failure = ${'$'}_.Exception.Message
    }
    finally {
        Remove-Item -LiteralPath ${'$'}InstallerPath -Force -ErrorAction SilentlyContinue
    }
    # Dev Calls was closed for the update: reopen it whether the update was installed or not.
    if (${'$'}ApplicationPath -and (Test-Path -LiteralPath ${'$'}ApplicationPath)) {
        Start-Process -FilePath ${'$'}ApplicationPath
    }
    if (${'$'}failure) {
        try {
            Add-Type -AssemblyName PresentationFramework
            [System.Windows.MessageBox]::Show("Aggiornamento non installato. Dev Calls è stata riaperta con la versione precedente; riprova dalle Impostazioni.`n`n${'$'}failure", 'Aggiornamento Dev Calls', 'OK', 'Warning') | Out-Null
        } catch { }
    }
    Start-Process cmd.exe -WindowStyle Hidden -ArgumentList @('/c', "ping 127.0.0.1 -n 3 > nul & rmdir /s /q `"${'$'}UpdateDirectory`"")
""".trimIndent()
}
