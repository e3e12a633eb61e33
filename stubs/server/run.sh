#!/bin/sh
# Starts the stand-in server of the app's server: stubs/server/run.sh [port]  (0 = any free port; prints the URL).
# Point the app at it with the system property enterprise.server=<printed URL>.
cd "$(dirname "$0")/../.." || exit 1
GSON=$(ls ~/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar) || exit 1
OUT=$(mktemp -d)
javac -nowarn -d "$OUT" -cp "$GSON" $(find stubs/server/java -name '*.java') && exec java -cp "$OUT:$GSON" com.norlerio.enterprise.server.StandInServer "${1:-0}"
