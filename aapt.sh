#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes on the class
# path (target/classes) and links the app's resources with theirs into R classes and a resource
# table that Robolectric loads.
set -e
cd "$(dirname "$0")"
out=target
res=(-S src/main/res)
pkgs=()
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes; done
  # Android 10's framework (what Debian's aapt links against) has no android:lStar.
  [ -f "$dir/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The AARs' jar manifests don't belong to the app's classes.
rm -rf $out/classes/META-INF
mkdir -p $out/generated-sources/r $out/test-classes/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$extra:com.module"
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sg.norvivel
PROPS
