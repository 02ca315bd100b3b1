#!/bin/sh
# Starts the stand-in for the app's own server (stubs/java/stubs/server, see README) on the port of
# the "gamebao.server" setting (default http://localhost:8080); it prints the SMS codes it sends.
# Run from anywhere; extra arguments go to java, e.g. -Dgamebao.server=http://localhost:9090
cd "$(dirname "$0")/.." || exit 1
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}"
if [ ! -f "$GSON" ]; then
    mvn -q -B dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 || exit 1
fi
OUT=target/stub-server
mkdir -p "$OUT" && javac -nowarn -encoding UTF-8 --release 8 -d "$OUT" -cp "$GSON" stubs/java/stubs/server/*.java || exit 1
exec java -cp "$OUT:$GSON" "$@" stubs.server.StubServer
