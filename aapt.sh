#!/bin/bash
# Unpacks each AAR's classes for javac and Robolectric (androidx.test, a test AAR, goes to the test
# classes), then has aapt make R and the resource apk target/app.ap_ from src/main/res and the AARs' res.
# Run by Maven (generate-sources) with the framework resource apk as its argument.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=()
PKGS=''
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  out=$T/classes
  case $f in */androidx.test*) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  "${ASSETS[@]}" --auto-add-overlay --extra-packages "${PKGS#:}" -I "$1" -F $T/app.ap_
