#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aar-files, puts their classes on the
# class path (target/classes) and runs Debian's aapt once over the app's and the AARs' resources:
# R.java goes to target/generated-sources/r, the packaged resources to target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES $ASSETS \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
