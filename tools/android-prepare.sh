#!/usr/bin/env bash
# Runs in generate-sources (after maven-dependency-plugin copied the AARs to target/aar/{main,all}).
#  1. unpack each AAR; its classes.jar (+ libs/*.jar) go into target/classes (main scope) or
#     target/test-classes (test-only), which Maven already puts on the class paths
#  2. aapt (v1): app res + AAR res -> target/android-resources.apk and R.java for the app
#     package and every AAR package (--extra-packages)
#  3. Robolectric's test_config.properties
#  4. target/main-src: src/main/java without the files of excluded-sources.txt (not compiling yet);
#     target/kapt-src: that, without the shipped copies of generated files
set -euo pipefail
PKG=$1
cd "$(dirname "$0")/.."
T=target
ABS=$(pwd)
# framework resources to link against: Debian's framework-res.apk (API 29); aapt v1 can't read
# android-all 15's resources. Library attrs newer than 29 are filtered out (filter-res.py) and their
# R.styleable indices put back (fix-r.py)
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=${MAX_API:-29}

# target/classes is rebuilt from scratch every time: stale app classes there (e.g. Hilt's
# processed-root sentinel) would make kapt skip generating the component
rm -rf $T/classes $T/test-classes $T/aar-x $T/aar-res $T/generated-sources/r $T/main-src $T/kapt-src $T/generated-sources/kapt
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes $T/test-classes

# ---- 1. AAR classes
pkgs=()
resdirs=()
for aar in $T/aar/all/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  unzip -q -o "$aar" -d "$d"
  if [ -f "$T/aar/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # exit code 11 = "nothing matched an exclude pattern": fine
    unzip -qq -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$PKG" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=("$d/res"); fi
done

# ---- 2. resources (aapt v1 needs AAR res filtered: newer qualifiers/attrs/tags)
python3 tools/filter-res.py "$ANDROID_JAR" "$MAX_API" $T/aar-res "${resdirs[@]}"
mkdir -p src/main/res
sargs=(-S src/main/res)
for r in $T/aar-res/*; do sargs+=(-S "$r"); done
[ -d src/main/assets ] && sargs+=(-A src/main/assets)   # assets go into the apk (Robolectric reads them there)
for d in $T/aar-x/*/assets; do [ -d "$d" ] && sargs+=(-A "$d"); done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$ANDROID_JAR" "${sargs[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/android-resources.apk
python3 tools/fix-r.py $T/generated-sources/r $T/aar-x/*

# ---- 3. Robolectric: where the resources are
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_resource_apk=$ABS/$T/android-resources.apk
android_custom_package=$PKG
EOF

# ---- 4. the sources in the build, and kapt's input: those minus the shipped copies of files
#         Hilt/Dagger generate
python3 tools/kapt-src.py src/main/java excluded-sources.txt $T/main-src $T/kapt-src $T/kapt-excluded.txt
