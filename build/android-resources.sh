#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and makes R and the
# resource package with Debian's aapt. Called by maven-antrun-plugin at generate-sources.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
extra=() ; resdirs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    resdirs+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes -x 'META-INF/*'
done
# RxJava 1 asks the system class loader for android.os.Build$VERSION; the real one cannot initialise
# outside Robolectric's sandbox, so the tests' class path gets a plain one.
javac -nowarn -d $T/test-classes 'build/shim/android/os/Build$VERSION.java'
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages "$pkgs"} \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
