#!/usr/bin/env bash
# Android resource/AAR step of the plain-Maven build (exec-maven-plugin, phase generate-sources).
#  in : $TARGET/aar/main/*.aar  compile/runtime-scope AARs  (maven-dependency-plugin copy-dependencies)
#       $TARGET/aar/test/*.aar  all AARs incl. test scope (androidx.test:monitor, espresso-idling-resource)
#       $BASEDIR/src/main/{AndroidManifest.xml,res,assets}
#  out: $TARGET/aar/unpacked/<aar>/       unzipped AARs
#       $TARGET/classes/                  classes.jar (+ libs/*.jar) of main AARs -> compile + test class path
#       $TARGET/test-classes/             classes.jar of test-only AARs           -> test class path
#       $TARGET/generated-sources/aapt/   R.java of the app package and of every AAR package (same ids)
#       $TARGET/resources.ap_             resources.arsc + binary manifest (+ assets), read by Robolectric
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aapt-build: '$tool' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "aapt-build: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
UNPACKED=$TARGET/aar/unpacked
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_
SIG_FILE=$TARGET/aar/aar-set.txt
shopt -s nullglob

# The AAR set changed (version bump): drop everything derived from the old set.
sig=$(cd "$TARGET/aar" && ls main test)
if [ "$sig" != "$(cat "$SIG_FILE" 2>/dev/null)" ]; then
  rm -rf "$UNPACKED" "$TARGET/classes" "$TARGET/test-classes" "$GEN" "$APK"
fi
mkdir -p "$UNPACKED" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

# unzip one AAR (once) and copy its classes into $2 (every build: cheap, survives a wiped target/classes)
unpack() {
  local aar=$1 dest=$2 dir jar
  dir=$UNPACKED/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if unzip -Z1 "$jar" 'META-INF/*' >/dev/null 2>&1; then
      unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    else
      unzip -q -o "$jar" -d "$dest"
    fi
  done
}

RES_ARGS=() PKGS=()
for aar in "$TARGET"/aar/main/*.aar; do
  unpack "$aar" "$TARGET/classes"
  dir=$UNPACKED/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$TARGET"/aar/test/*.aar; do
  [ -f "$TARGET/aar/main/$(basename "$aar")" ] || unpack "$aar" "$TARGET/test-classes"
done
echo "$sig" > "$SIG_FILE"

# aapt only when an input is newer than the last output
if [ -f "$APK" ] && [ -f "$GEN/${APP_PACKAGE//.//}/R.java" ] &&
   [ -z "$(find "$MANIFEST" "$RES" "$0" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$APK" -print -quit)" ]; then
  echo "aapt-build: resources up to date"
  exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
ASSET_ARGS=(); if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  -F "$APK"
