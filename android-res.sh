#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project folder, after
# dependency:build-classpath has written target/aars.txt (every AAR, in Maven's order).
# Needs aapt, framework-res.apk, unzip and sqlite3:
#   apt-get install -y aapt android-framework-res unzip sqlite3
set -euo pipefail
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"

res=() pkgs=() i=0
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$((i++))-$(basename "$aar" .aar)          # index: two AARs are both runtime-1.1.1.aar
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  # AAR code onto the class path that javac and surefire share
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  # a library whose R.txt lists anything reads its own <package>.R
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# The local database asset MOS.sqlite (read by DbHandler.copyDataBase), made from its readable SQL script.
sqlite3 "$T/assets/MOS.sqlite" < src/main/sql/MOS.sql

# One aapt run: R.java for the app and every library package (same ids), and the binary resources apk.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# What Robolectric 4.18.1 reads (binary resources): /com/android/tools/test_config.properties
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
PROPS
