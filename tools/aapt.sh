#!/usr/bin/env bash
# Links src/main/res with the resources of the unpacked AARs (target/aar/*) through Debian's aapt:
# writes R.java for com.netflix.nfgsdk and each AAR package, and the resource package Robolectric reads.
set -euo pipefail
base=$1; build=$2; out=$build/aapt
rm -rf "$out"; mkdir -p "$out/res" "$out/gen"
args=(); pkgs=()
for aar in "$base"/target/aar/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$out/res/$name"
  find "$out/res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  args+=(-S "$out/res/$name")
  pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$out/resources.ap_"
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.netflix.nfgsdk
PROPS
