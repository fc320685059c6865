#!/usr/bin/env bash
# Starts the app: builds what it needs, then runs it under the stand-in engine console, which
# starts the stand-in SDK server and reads the scripts' calls from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.EngineConsole "$@"
