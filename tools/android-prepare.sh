#!/bin/sh
# Android inputs for a Maven build without the Android SDK (run by Maven at generate-sources).
# Usage: android-prepare.sh <project basedir> <build dir>
# Needs: unzip, aapt and android-framework-res (apt-get install unzip aapt android-framework-res)
set -eu
BASE=$1 T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=$T/aar

# 1. explode each AAR that maven-dependency-plugin copied (main: compile scope, test: test-only)
for f in "$A"/main/*.aar "$A"/test/*.aar; do
  [ -e "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

# 2. their classes: main AARs -> target/classes (seen by kotlinc, javac, surefire),
#    test-only AARs (androidx.test:monitor, ...) -> target/test-classes
mkdir -p "$T/classes" "$T/test-classes"
for d in "$A"/main/*/ "$A"/test/*/; do
  case $d in "$A"/main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
  for j in "${d}classes.jar" "${d}"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done

# 3. resources: one aapt run over src/main/res (first = wins) + every AAR's res/ -> R.java for the
#    manifest's package and for each AAR's package (--extra-packages), and a resources apk for Robolectric
res=""; pkgs=""
[ -d "$BASE/src/main/res" ] && res="-S $BASE/src/main/res"
for d in "$A"/main/*/; do
  [ -d "${d}res" ] && res="$res -S ${d}res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs${pkgs:+:}$p" ;; esac
done
assets=""; [ -d "$BASE/src/main/assets" ] && assets="-A $BASE/src/main/assets"
mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$BASE/src/main/AndroidManifest.xml" $res $assets -I "$FW" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

# 4. tell Robolectric (default binary resources mode) where the compiled resources are;
#    it reads the manifest, package name, resources and assets from that apk
mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"

# 5. the sources that compile: src/main/java minus the files named in tools/not-yet-built.txt
#    (one path per line, relative to src/main/java; # starts a comment) -> target/main-src
rm -rf "$T/main-src"; cp -r "$BASE/src/main/java" "$T/main-src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/tools/not-yet-built.txt" | while IFS= read -r f; do
  rm -f "$T/main-src/$f"
done
