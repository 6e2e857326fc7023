#!/usr/bin/env bash
# Links the app's resources with those of every AAR that libs.xml copied (Debian's aapt, API 29 framework),
# writes the libraries' R classes and unpacks the AARs' classes, so the libs jar holds both.
# Usage: build/aapt.sh <libs build dir>   (run by libs.xml in process-resources)
set -euo pipefail
T=$(cd "$1" && pwd)
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/r-src" "$T/classes" && mkdir -p "$T/aar" "$T/r-src" "$T/classes"
packages=()
res_dirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null \
      || [ $? -eq 11 ]  # 11: an excluded name that this jar lacks
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (Android 10) reads neither <id name=""/> nor the API 31 attribute android:lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
# The manifest as the merger would leave it: elements marked tools:node="remove" are dropped, and so is
# android:dataExtractionRules (API 31), which the API 29 framework that aapt links against lacks.
sed -e '/tools:node="remove"/d' -e '/android:dataExtractionRules/d' "$ROOT/src/main/AndroidManifest.xml" > "$T/AndroidManifest.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.ralviria.storemanager' | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$T/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${res_dirs[@]}" -I "$FRAMEWORK" -J "$T/r-src" -F "$T/resources.ap_"
# The app's own R.java is kept in src/ (public.xml holds its ids), so aapt's copy is not compiled.
rm -f "$T/r-src/com/ralviria/storemanager/R.java"
find "$T/r-src" -name R.java > "$T/r-files.txt"
javac -nowarn --release 17 -encoding UTF-8 -d "$T/classes" @"$T/r-files.txt"
mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ralviria.storemanager
PROPS
