#!/usr/bin/env bash
# Builds the mod and the stand-ins (tests skipped) and starts the example host run: a server and a
# client in one process, with the player's gestures read from standard input, one per line.
# Usage: bash host.sh [--dir run] [--player Steve] [--op true] [--mods spell_engine,...] < gestures.txt
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests package >&2
exec java -javaagent:stubs/target/growthology-stubs-1.0.0.jar \
    -cp "mod/target/classes:$(cat mod/target/host-classpath.txt)" \
    net.fabricmc.loader.impl.host.ClientHostRun "$@"
