#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# Input: target/aars/main.txt, target/aars/test.txt (':'-separated AAR paths, written by
# maven-dependency-plugin:build-classpath, dependents before their dependencies).
# Output, all under target/:
#   classes/, test-classes/    classes.jar (+ libs/*.jar) of every main / test-only AAR
#   generated-sources/r/       R.java (final ids) for the app and for every AAR package
#   resources.ap_              resource APK (app res + all AAR res), for Robolectric
#   test-classes/com/android/tools/test_config.properties  (Robolectric binary resources)
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD T=$PWD/target
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$ANDROID_JAR" ]; then
  echo "android-resources.sh: installing Debian packages aapt android-framework-res unzip" >&2
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

X=$T/aars/x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
ASSETS=$ROOT/src/main/assets
[ -d "$ASSETS" ] || { ASSETS=$T/assets; mkdir -p "$ASSETS"; }

overlays=() pkgs=()
unpack() {  # $1 = .aar, $2 = where its classes go, $3 = "res" to compile its resources
  local d="$X/$(basename "$1" .aar)" j p
  unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; fi
  done
  [ "$3" = res ] || return 0
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d.flata"
    overlays=(-R "$d.flata" "${overlays[@]}")   # reversed: for aapt2 the last -R wins
  fi
  p=$(grep -oE '(^|[[:space:]])package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
}
IFS=: read -r -a main_aars < "$T/aars/main.txt" || true
IFS=: read -r -a test_aars < "$T/aars/test.txt" || true
for a in "${main_aars[@]}"; do if [ -n "$a" ]; then unpack "$a" "$T/classes" res; fi; done
for a in "${test_aars[@]}"; do if [ -n "$a" ]; then unpack "$a" "$T/test-classes" no; fi; done

aapt2 compile --dir src/main/res -o "$X/app.flata"
aapt2 link --auto-add-overlay -I "$ANDROID_JAR" --manifest src/main/AndroidManifest.xml -A "$ASSETS" \
  "${overlays[@]}" -R "$X/app.flata" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  --java "$T/generated-sources/r" -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=com.solmeria
PROPS
