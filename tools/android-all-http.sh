#!/usr/bin/env bash
# Robolectric loads the org.apache.http.* classes that android-all holds ahead of the class path, and android-all 15
# holds old copies of org.apache.http.conn.ssl and conn.scheme that don't fit httpclient 4.5: every HTTPS request
# through DefaultHttpClient then fails with IncompatibleClassChangeError. This writes a copy of android-all without
# those two packages, and target/robolectric/deps.properties that points Robolectric at it (-Drobolectric-deps.properties).
# Arguments: project folder, local Maven repository.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
version=15-robolectric-14663667-2
src=$2/org/robolectric/android-all/$version/android-all-$version.jar
out=$base/target/robolectric
[ -f "$out/deps.properties" ] && [ "$out/android-all-$version.jar" -nt "$src" ] && exit 0
mkdir -p "$out"
python3 - "$src" "$out/android-all-$version.jar" <<'PY'
import sys, zipfile
src, dst = sys.argv[1:]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w') as zout:
    for item in zin.infolist():
        if not item.filename.startswith(('org/apache/http/conn/ssl/', 'org/apache/http/conn/scheme/')):
            zout.writestr(item, zin.read(item.filename))
PY
printf 'org.robolectric\\:android-all\\:%s=%s\n' "$version" "$out/android-all-$version.jar" > "$out/deps.properties"
