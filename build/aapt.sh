#!/bin/bash
# Build step (pom.xml, process-resources): puts the unpacked AARs' classes on the class path and
# links the resources with Debian's aapt2 against Android's framework resources, writing the R
# classes (the app's, and each AAR package's through --extra-packages) and the resources apk that
# Robolectric loads. Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
A=$T/aars; O=$T/aapt
rm -rf "$O"; mkdir -p "$O/flat" "$O/r" "$T/classes" "$T/test-aar-classes"
libs=(); pkgs=()
for f in "$A"/*.aar; do
  n=$(basename "$f" .aar); d=$O/aar/$n/
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  dest=$T/classes
  case $n in androidx.test*) dest=$T/test-aar-classes ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  [ "$dest" = "$T/classes" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    aapt2 compile --dir "$d"res -o "$O/flat/$n.zip"
    libs+=(-R "$O/flat/$n.zip")
  fi
  if [ -s "$d"R.txt ]; then pkgs+=("$p"); fi
done
# Resources of the stand-ins (stubs/res) link as one more library, under the packages they serve.
aapt2 compile --dir stubs/res -o "$O/flat/stubs.zip"
libs+=(-R "$O/flat/stubs.zip"); pkgs+=(com.bigkoo.pickerview)
aapt2 compile --dir src/main/res -o "$O/flat/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libs[@]}" -R "$O/flat/app.zip" \
  --java "$O/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o "$T/resources.apk"
javac -nowarn -d "$T/classes" $(find "$O/r" -name R.java)
