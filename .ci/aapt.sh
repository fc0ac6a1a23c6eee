#!/usr/bin/env bash
# Unpacks the aars into <build>/aar and their classes into <build>/classes, then makes R (for the
# app, com.zalnotra and each library package that has resources) and resources.ap_ with aapt.
set -euo pipefail
build=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$build"
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -d "aar/$name" ]; then
    mkdir -p "aar/$name"
    unzip -qo "$aar" -d "aar/$name"
    for jar in "aar/$name"/classes.jar "aar/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/*'
    done
  fi
done
res=(-S "$root/src/main/res"); packages=com.zalnotra
for dir in aar/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
# The build compiles the copied sources in <build>/src; R joins them there.
if [ -d src ]; then cp -r generated-sources/r/. src/; fi
