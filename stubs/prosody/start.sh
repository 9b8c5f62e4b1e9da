#!/usr/bin/env bash
# Starts the chat server (prosody, stubs/prosody/prosody.cfg.lua) in the background unless it is
# already answering on 127.0.0.1:12112, and waits until it does. Data, pid and log go to
# $PROSODY_DIR (default /tmp/nbooking-prosody), with the self-signed certificate of nbopenfirelocal
# that its STARTTLS uses, made on the first start, and truststore.p12 (password "changeit"), which
# holds that certificate for the tests' JVM.
set -eu
export PROSODY_DIR="${PROSODY_DIR:-/tmp/nbooking-prosody}"
answers() { (exec 3<>/dev/tcp/127.0.0.1/12112) 2>/dev/null; }
answers && exit 0
mkdir -p "$PROSODY_DIR"
if [ ! -f "$PROSODY_DIR/truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=nbopenfirelocal \
    -addext subjectAltName=DNS:nbopenfirelocal,DNS:conference.nbopenfirelocal \
    -keyout "$PROSODY_DIR/nbopenfirelocal.key" -out "$PROSODY_DIR/nbopenfirelocal.crt" 2>/dev/null
  keytool -importcert -noprompt -alias nbopenfirelocal -file "$PROSODY_DIR/nbopenfirelocal.crt" \
    -keystore "$PROSODY_DIR/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
prosody -D --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
for _ in $(seq 100); do answers && exit 0; sleep 0.1; done
echo "prosody did not answer on 127.0.0.1:12112; see $PROSODY_DIR/prosody.log" >&2
exit 1
