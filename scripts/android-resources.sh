#!/usr/bin/env bash
# Android build step run by Maven in generate-sources: unpacks the aar dependencies (their classes
# into target/classes, their res/ beside), compiles src/main/res with Debian's aapt into the R
# classes and a resource package, and writes the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=com.dorrerex.ads:com.dorrerex.allpassnewsletter:com.dorrerex.ratingdialog:com.dorrerex.tools
for aar in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt 1 reads neither <id> tags nor a format on android: attributes inside declare-styleable
  for f in "$d"/res/values*/*.xml; do
    sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' "$f"
  done
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is the project's own source file
  [ "$pkg" = androidx.cardview ] || pkgs="$pkgs:$pkg"
done
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$pkgs" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorrerex.rightalert
CONF
