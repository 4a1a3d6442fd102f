/*
 * Holds the shell and PowerShell scripts that UpdateInstaller writes into a temporary update
 * directory and launches just before the app exits, plus the shared Json instance used to encode
 * the download event. Each script installs the new build, relaunches the app and deletes its own
 * update directory. The script arguments are positional on macOS and named on Windows, so they
 * must match what UpdateInstaller passes.
 */
package com.dalberia.devcalls.desktop.features.update

import kotlinx.serialization.json.Json

/// macOS/Windows script contents for updates.
object InstallerScripts {
    /**
     * Unknown keys only matter when decoding; the shown code uses this instance only to encode.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Takes four positional arguments: the app PID, the .app path, the DMG path and the update
     * directory. It waits until the PID is gone, mounts the DMG read-only and copies the first
     * top-level .app beside the old bundle. The old bundle is moved to a backup and put back if
     * the swap fails. With set -eu, any other failing command stops the script at that step.
     */
    val macInstallScript = """
#!/bin/sh
set -eu
APP_PID="${'$'}1"
APP_PATH="${'$'}2"
INSTALLER_PATH="${'$'}3"
UPDATE_DIRECTORY="${'$'}4"
MOUNT_PATH="${'$'}UPDATE_DIRECTORY/mounted"
while kill -0 "${'$'}APP_PID" 2>/dev/null; do sleep 1; done
mkdir -p "${'$'}MOUNT_PATH"
hdiutil attach "${'$'}INSTALLER_PATH" -nobrowse -readonly -mountpoint "${'$'}MOUNT_PATH" >/dev/null
SOURCE_APP="${'$'}(find "${'$'}MOUNT_PATH" -maxdepth 1 -type d -name '*.app' -print -quit)"
if [ -z "${'$'}SOURCE_APP" ]; then
    hdiutil detach "${'$'}MOUNT_PATH" -quiet || true
    exit 1
fi
NEW_APP_PATH="${'$'}APP_PATH.update-new"
BACKUP_APP_PATH="${'$'}APP_PATH.update-backup"
rm -rf "${'$'}NEW_APP_PATH" "${'$'}BACKUP_APP_PATH"
ditto "${'$'}SOURCE_APP" "${'$'}NEW_APP_PATH"
mv "${'$'}APP_PATH" "${'$'}BACKUP_APP_PATH"
if ! mv "${'$'}NEW_APP_PATH" "${'$'}APP_PATH"; then
    mv "${'$'}BACKUP_APP_PATH" "${'$'}APP_PATH"
    exit 1
fi
hdiutil detach "${'$'}MOUNT_PATH" -quiet
open -n "${'$'}APP_PATH"
rm -rf "${'$'}BACKUP_APP_PATH"
rm -rf "${'$'}UPDATE_DIRECTORY"
    """.trimIndent()

    /**
     * Whether msiexec succeeds or throws, the finally block deletes the MSI. The app is relaunched
     * only when ApplicationPath is non-empty and exists. The update directory, which also holds
     * this script, is removed by a detached hidden cmd after a ping-based pause.
     */
    val windowsInstallScript = """
param(
    [Parameter(Mandatory=${'$'}true)][string]${'$'}InstallerPath,
    [string]${'$'}ApplicationPath,
    [Parameter(Mandatory=${'$'}true)][string]${'$'}UpdateDirectory
)
${'$'}ErrorActionPreference = 'Stop'
try {
    ${'$'}process = Start-Process msiexec.exe -ArgumentList @('/i', ('"' + ${'$'}InstallerPath + '"'), '/passive', '/norestart') -Wait -PassThru
    if (${'$'}process.ExitCode -notin @(0, 1641, 3010)) {
        throw "MSI installation failed with exit code ${'$'}(${'$'}process.ExitCode)"
    }
}
finally {
    Remove-Item -LiteralPath ${'$'}InstallerPath -Force -ErrorAction SilentlyContinue
}
if (${'$'}ApplicationPath -and (Test-Path -LiteralPath ${'$'}ApplicationPath)) {
    Start-Process -FilePath ${'$'}ApplicationPath
}
Start-Process cmd.exe -WindowStyle Hidden -ArgumentList @('/c', "ping 127.0.0.1 -n 3 > nul & rmdir /s /q `"${'$'}UpdateDirectory`"")
    """.trimIndent()
}
