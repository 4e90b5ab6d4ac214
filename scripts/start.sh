#!/usr/bin/env bash
# Starts the app: StartActivity under Robolectric with the stand-in ads service (stubs/), driven by
# commands typed on standard input (stubs/java/stubs/AppLauncher.java lists them).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
    --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" org.junit.runner.JUnitCore stubs.AppLauncher
