#!/usr/bin/env bash
# Starts the chat server (prosody, stubs/prosody/prosody.cfg.lua) in the background unless it is
# already answering on 127.0.0.1:12112, and waits until it does. Data, pid and log go to
# $PROSODY_DIR (default /tmp/nbooking-prosody).
set -eu
export PROSODY_DIR="${PROSODY_DIR:-/tmp/nbooking-prosody}"
answers() { (exec 3<>/dev/tcp/127.0.0.1/12112) 2>/dev/null; }
answers && exit 0
mkdir -p "$PROSODY_DIR"
prosody -D --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
for _ in $(seq 100); do answers && exit 0; sleep 0.1; done
echo "prosody did not answer on 127.0.0.1:12112; see $PROSODY_DIR/prosody.log" >&2
exit 1
