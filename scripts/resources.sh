#!/bin/sh
# Build step run by pom.xml: unpacks the support-library .aar files, merges their res/ with the
# app's through Debian's aapt (R classes and the resource APK), writes Robolectric's
# test_config.properties and builds the JNI stand-in from stubs/native.
set -e
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-aar-classes/com/android/tools" "$T/generated-sources/r" "$T/native"
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in "$T"/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > "$T/test-aar-classes.jar"
    unzip -qo "$T/test-aar-classes.jar" -d "$T/test-aar-classes"
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
    -M src/main/AndroidManifest.xml $RES -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=dl.friend.frames
PROPS
JDK="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$T/native/libuydsftuisduif.so" stubs/native/uydsftuisduif.c
