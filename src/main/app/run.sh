#!/bin/sh
# Starts the program on Equinox (laid out by `mvn package` in target/app).
# JVM options go in JAVA_OPTS, e.g. JAVA_OPTS=-Dca.ralvivio.licence.host=server sh run.sh
cd "$(dirname "$0")" || exit 1
exec java $JAVA_OPTS -jar plugins/org.eclipse.equinox.launcher.jar -configuration configuration -data workspace -consoleLog -clean -clearPersistedState "$@"
