#!/usr/bin/env bash
# Puts the classes of the AAR dependencies (copied to target/deps by maven-dependency-plugin) on
# the compile and test classpaths, unpacks the page indicator's apklib, and makes R and
# target/resources.ap_ with Debian's aapt from the app's res and every library's res.
set -euo pipefail
base="$1"
t="$base/target"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=()
for f in "$t"/deps/main/*.aar "$t"/deps/main/*.apklib; do
    n=$(basename "$f")
    d="$t/aar/${n%.*}"
    rm -rf "$d"
    unzip -qo "$f" -d "$d"
    if [ "${f##*.}" = aar ]; then
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
        done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for f in "$t"/deps/test/*.aar; do
    unzip -p "$f" classes.jar > "$t/aar/test-classes.jar"
    unzip -qo "$t/aar/test-classes.jar" -d "$t/test-classes"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$t/resources.ap_"
