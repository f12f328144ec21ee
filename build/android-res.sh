#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied
# to target/aar, puts their classes where javac and surefire see them, and links the app's and the
# AARs' resources with Debian's aapt2 into the R classes and the resource apk that Robolectric loads.
# Argument: the framework-res.apk to link against.
set -euo pipefail
framework=$1
t=$PWD/target
rm -rf "$t/aar-x" "$t/res-flat" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/res-flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

overlays=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # androidx.test (Robolectric's own AARs) belongs to the tests only
    dest=$t/classes
    case $name in monitor-*|espresso-*) dest=$t/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$dest" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # folders for API 30 and up name attributes that the older framework-res lacks
        rm -rf "$dir"/res/*-v3?
        aapt2 compile --dir "$dir/res" -o "$t/res-flat/$name.zip"
        package=$(grep -o -m1 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        overlays+=(-R "$t/res-flat/$name.zip" --extra-packages "$package")
    fi
done

aapt2 compile --dir src/main/res -o "$t/res-flat/app.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R "$t/res-flat/app.zip" \
    --java "$t/generated-sources/r" -o "$t/resources.ap_"
