#!/bin/bash
# Run by exec-maven-plugin in generate-sources (cwd = project basedir), after
# dependency:build-classpath listed the resolved AAR files in target/aar-classpath.txt.
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, where javac,
#     kotlinc and surefire all see them;
#  2. runs Debian's aapt over src/main/res + the res/ of every AAR: R.java for the app package and
#     for every library package with resources, and target/resources.ap_ holding resources,
#     assets and the binary manifest;
#  3. tells Robolectric about that APK in com/android/tools/test_config.properties.
set -euo pipefail
manifest=src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $manifest | head -1)
fw=/usr/share/android-framework-res/framework-res.apk
out=target/aar-unpacked; gen=target/generated-sources/r; cfg=target/test-classes/com/android/tools
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$cfg" target/classes
res=(); pkgs=(); i=0
for aar in $(tr ':' ' ' < target/aar-classpath.txt); do
  d=$out/$((i++))-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $manifest -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $fw -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/target/resources.ap_" "$PWD/$manifest" "$pkg" > "$cfg/test_config.properties"
