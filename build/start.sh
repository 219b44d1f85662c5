#!/bin/bash
# The start (README, "Start"): builds, then boots the app under Robolectric as Android would, with
# its stand-ins, and reads a person's actions from the file given as $1, or from its input.
# $2 is the central-system stand-in's port (default: any free port); $3 a folder for the device's
# shared storage (default: a new temporary one).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test < /dev/null
# su (build/host-bin) prints what it gets to this same output: both append to it.
exec >>"/proc/$$/fd/1" 2>>"/proc/$$/fd/2"
export SU_ECHO=/proc/$$/fd/1
PATH="$PWD/build/host-bin:$PATH" exec java -Xmx4g -Drobolectric.usePreinstrumentedJars=false \
  -Dactions="${1:-}" -Docpp.port="${2:-0}" -Dstorage="${3:-}" \
  -cp "target/test-classes:target/classes:target/test-aar-classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.example.chargepointerui.start.StartApp
