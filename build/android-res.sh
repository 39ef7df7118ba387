#!/bin/bash
# Unpacks the AARs, links the app's and the libraries' resources with Debian's aapt into R.java and
# a resource APK, and writes the test config that Robolectric's binary resource mode reads.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
A="$T/aar"; FW=/usr/share/android-framework-res/framework-res.apk
res=(); pkgs=()
for aar in "$A"/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
    # aapt rejects <id name="x"/> in values files; write it as <item type="id" .../>
    find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$T/generated-sources/r" "$T/assets"
ASSETS="$B/src/main/assets"; [ -d "$ASSETS" ] || ASSETS="$T/assets"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$ASSETS" -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/app.ap_
android_custom_package=com.calmemex.wxsproject
P
