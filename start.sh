#!/usr/bin/env bash
# Starts the stub backend, then the app's launcher activity under Robolectric (src/test/.../Launcher.java),
# which prints what the champion list shows; the backend stops with it.
set -euo pipefail
cd "$(dirname "$0")"
port=18765
java -Dstub.port=$port stubs/backend/stub/StubBackend.java &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dstub.port=$port
