#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their' classes on the class path (target/classes, test-only ones in target/test-classes),
# runs Debian's aapt over src/main/res and each AAR's res/ to write R (final ids) and the resource APK,
# and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
target=$base/target
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for kind in aar aar-test; do
  for f in "$target/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d=${f%.aar}; [ -d "$d" ] || unzip -qo "$f" -d "$d"
  done
done
res=() pkgs=()
for d in "$target"/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
for d in "$target"/aar-test/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/test-classes"
done

extra=com.torlevex.lib_commmodules:com.torlevex.support.library
for p in "${pkgs[@]}"; do extra=$extra:$p; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
# the app keeps its own permission names in com.torlevex.lullaby.Manifest
rm -f "$target/generated-sources/r/com/torlevex/lullaby/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.torlevex.lullaby
PROPS
