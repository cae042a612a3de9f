#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar-files/.
#  0. unzips each AAR to target/aars/<name>/
#  1. aapt v1 (Debian's, with its framework-res.apk): R.java for the app package + every library package (--extra-packages),
#     and the binary resource APK (target/resources.ap_) that Robolectric loads via test_config.properties
# usage: aapt.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3
FW=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"

RES=(-S "$BASE/src/main/res")          # first -S wins on conflicts: app before libraries
PKGS=()
for aar in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! "$d" -nt "$aar" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # libraries still built against the support library get its androidx names, as Gradle's Jetifier does
    if unzip -p "$d/classes.jar" | grep -ac 'android/support/' >/dev/null; then python3 "$BASE/jetify.py" "$d/classes.jar"; fi
    # aapt2-era syntax that aapt v1 rejects, rewritten to the v1 equivalent:
    #   <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
    #   <attr format="f" name="android:x"/>     -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      {} +
    #   "@id/x" -> "@+id/x" in layouts (aapt v1 rejects forward refs: "No resource found that matches the given name")
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d"
  fi
  if ls "$d"/libs/*.jar >/dev/null 2>&1; then echo "WARNING: $d/libs/*.jar are not put on the classpath" >&2; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
set -x
aapt package -f --no-crunch --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" \
  -m -J "$GEN" --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
set +x
