#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the support-library AARs, puts their classes on
# the class path, and has Debian's aapt build R (for the app and every library package) and the
# resource package that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for dir in aars test-aars; do
    classes="$t/classes"
    [ "$dir" = test-aars ] && classes="$t/test-classes"
    for aar in "$t/$dir"/*.aar; do
        [ -e "$aar" ] || continue
        d="$t/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
        if [ "$dir" = aars ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/app.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$PWD/$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
