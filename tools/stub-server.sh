#!/usr/bin/env bash
# HTTPS for the replacement server (run by exec-maven-plugin in generate-resources; arguments: the project folder
# and the android-all jar that Robolectric runs on).
# 1. Its self-signed certificate: target/stubserver/server.p12 (key and certificate, for -Dstubserver.keystore) and
#    target/stubserver/trust.p12 (the certificate alone, for -Djavax.net.ssl.trustStore), with every host name of
#    stubs/hosts as a DNS subject alternative name; made again when stubs/hosts changes.
# 2. Apache HttpClient 4.5 over HTTPS under Robolectric: android-all holds a few legacy org.apache.http classes
#    (among them conn.ssl.SSLSocketFactory) that Robolectric's class loader would take before httpclient's, and
#    that httpclient 4.5 cannot use. Robolectric is given a copy of android-all without them, through
#    robolectric-deps.properties on the test class path.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
android_all=$2
out=$base/target/stubserver
pass=stubserver
mkdir -p "$out" "$base/target/test-classes"
if ! [ "$out/trust.p12" -nt "$base/stubs/hosts" ]; then
  rm -f "$out"/*.p12 "$out/server.cer"
  san=$(grep -v '^#' "$base/stubs/hosts" | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
  keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass -alias stubserver \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.service.example, O=Replacement server" -ext "SAN=$san" -noprompt
  keytool -exportcert -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -alias stubserver -file "$out/server.cer"
  keytool -importcert -keystore "$out/trust.p12" -storetype PKCS12 -storepass $pass -alias stubserver -file "$out/server.cer" -noprompt
fi
jar=$(basename "$android_all")
if ! [ "$out/$jar" -nt "$android_all" ]; then
  java "$base/tools/JarWithout.java" "$android_all" "$out/$jar.tmp" /org/apache/http && mv "$out/$jar.tmp" "$out/$jar"
fi
version=${jar#android-all-}
echo "org.robolectric\:android-all\:${version%.jar}=$out/$jar" > "$base/target/test-classes/robolectric-deps.properties"
