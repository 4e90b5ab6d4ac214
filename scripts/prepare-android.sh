#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AAR libraries that maven-dependency-plugin
# copied to target/aars, puts their classes on the class path, makes R and the resources apk with
# Debian's aapt, and builds the stand-in MakSekure JNI library from stubs/native.
# Arguments: the framework-res.apk to link against, the JDK's home (for the JNI headers).
set -euo pipefail
framework=$1
jdk=$2
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native"

res_args=()
packages=()
for scope in compile test; do
    dest="$t/classes"
    [ "$scope" = test ] && dest="$t/test-classes"
    for aar in "$t/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$t/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        for jarfile in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jarfile" ] && (cd "$dest" && jar xf "$OLDPWD/$jarfile")
        done
        rm -rf "$dest/META-INF"
        if [ -d "$dir/res" ] && [ "$scope" = compile ]; then
            # aapt v1 does not know the <id name="x"/> form that some libraries use.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$t/native/libMakSekure.so" stubs/native/maksekure.c
