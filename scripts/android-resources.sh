#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin). Needs: unzip, aapt (apt: aapt), android-framework-res (apt).
#   main: unzip the app's AARs (copied by maven-dependency-plugin into target/aars/main), put their classes
#         into target/classes, link all resources with aapt -> R.java for the app + every library package
#         (target/generated-sources/r) and the resource apk target/resources.ap_ for Robolectric,
#         and write com/android/tools/test_config.properties (what AGP would write) into target/test-classes.
#   test: unzip the test-only AARs (target/aars/test) and put their classes into target/test-classes.
set -euo pipefail
mode=$1; basedir=$2; target=$basedir/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
extract_classes() {  # $1 = dir with the .aar files (copied there by maven-dependency-plugin), $2 = output classes dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"
  done
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
if [ "$mode" = test ]; then
  extract_classes "$target/aars/test" "$target/test-classes"; exit 0
fi
extract_classes "$target/aars/main" "$target/classes"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }
res_args=(); pkgs=()
[ -d "$basedir/src/main/res" ] && res_args+=(-S "$basedir/src/main/res")
for aar in "$target"/aars/main/*/; do
  # aapt2 syntax that Debian's aapt (v1) does not know: <id name="x"/> -> <item type="id" name="x"/>
  # android:lStar (API 31) is not in Debian's framework-res (API 29): declare a local attr "android_lStar"
  # instead, so that R.styleable.ColorStateListItem_android_lStar still exists (it is then never set,
  # as on a pre-31 device).
  [ -d "$aar/res" ] && find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  # a library whose R.txt is non-empty references its own R class -> generate R for its package
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'org.solderel.app' | paste -sd: -)
mkdir -p "$target/generated-sources/r" "$target/assets"
assets=$basedir/src/main/assets; [ -d "$assets" ] || assets=$target/assets
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the app keeps its own src/main/java/org/solderel/app/R.java (same ids, fixed by res/values/public.xml)
rm -f "$target/generated-sources/r/org/solderel/app/R.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=org.solderel.app
PROPS
echo "aapt: linked ${#res_args[@]} -S args / R for org.solderel.app + ${#pkgs[@]} library packages"
