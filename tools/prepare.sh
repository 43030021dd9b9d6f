#!/bin/bash
# Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin):
# 1. unpacks the classes.jar of each AAR into target/classes (test AARs into target/test-classes),
# 2. unpacks the ViewPagerIndicator apklib (its src is a source root, its res goes to aapt),
# 3. runs Debian's aapt: R.java for com.cylalia and com.viewpagerindicator, and a resources apk,
# 4. writes com/android/tools/test_config.properties so that Robolectric reads that apk.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/vpi"

unpack_aars() { # dir-of-aars dest
  local aar tmp
  tmp="$(mktemp -d)"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
      unzip -o -q "$aar" classes.jar -d "$tmp"
      unzip -o -qq "$tmp/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ] # 11: the jar holds only META-INF
      rm -f "$tmp/classes.jar"
    fi
  done
  rm -rf "$tmp"
}
unpack_aars "$target/aars" "$target/classes"
unpack_aars "$target/test-aars" "$target/test-classes"

vpi="$(ls "$target"/aars/*viewpagerindicator*.apklib | head -1)"
unzip -o -q "$vpi" -d "$target/vpi"
# The apklib was built against an older API: LinearLayout has since made this method protected.
sed -i 's/    private boolean hasDividerBeforeChildAt/    protected boolean hasDividerBeforeChildAt/' \
  "$target/vpi/src/com/viewpagerindicator/IcsLinearLayout.java"

aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -J "$target/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$target/vpi/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cylalia
EOF
