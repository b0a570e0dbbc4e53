#!/usr/bin/env bash
# Makes the replacement server's self-signed HTTPS certificate (run by exec-maven-plugin in generate-test-resources):
# target/stubserver/server.p12 (key and certificate, for -Dstubserver.keystore) and target/stubserver/trust.p12
# (the certificate alone, for -Djavax.net.ssl.trustStore), with every host name of stubs/hosts as a DNS SAN.
# Made again when stubs/hosts changes.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
out=$base/target/stubserver
pass=stubserver
[ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$base/stubs/hosts" ] && exit 0
rm -rf "$out" && mkdir -p "$out"
san=$(grep -v '^#' "$base/stubs/hosts" | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass -alias stubserver \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.service.example, O=Replacement server" -ext "SAN=$san" -noprompt
keytool -exportcert -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -alias stubserver -file "$out/server.cer"
keytool -importcert -keystore "$out/trust.p12" -storetype PKCS12 -storepass $pass -alias stubserver -file "$out/server.cer" -noprompt
