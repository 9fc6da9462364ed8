#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR dependencies to target/aars/main (compile/runtime) and target/aars/test (test).
#  1. unpacks each AAR to target/aar/{main,test}/<name>/ and puts the classes of its classes.jar
#     (and libs/*.jar) into target/classes (main) or target/test-classes (test), where javac and
#     surefire see them without any classpath configuration
#  2. runs Debian's aapt on src/main/res + the main AARs' res: R.java (final ids) for the app
#     package and for every library package whose classes use their R, and target/resources.ap_
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where the
#     compiled resources (binary resources mode) and the manifest are
# Usage: android-prepare.sh <project basedir> <build directory>
set -eu
base=$1
build=$2
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$fw" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  if [ "$(id -u)" -eq 0 ] && command -v apt-get >/dev/null; then
    echo "android-prepare: installing ${need[*]}" >&2
    apt-get update -qq >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
  else
    echo "android-prepare: missing ${need[*]}; run: sudo apt-get install ${need[*]}" >&2
    exit 1
  fi
fi

# 1. AARs -> classes (an AAR already unpacked is left alone: 'mvn clean' after changing versions)
unpack() { # $1 = main|test, $2 = class output directory
  mkdir -p "$2"
  for aar in "$build/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d=$build/aar/$1/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack main "$build/classes"
unpack test "$build/test-classes"

# 2. aapt
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
args=(-S "$base/src/main/res")
extra=()
for d in "$build"/aar/main/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # R for a library package only if its classes use it (each R.java holds every resource)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then
    extra+=("$pkg")
  fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
tmp=$build/aapt-out
rm -rf "$tmp"
mkdir -p "$tmp"
extra_list=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${args[@]}" -I "$fw" \
  -J "$tmp" -F "$build/resources.ap_" \
  ${extra_list:+--extra-packages "$extra_list"}

# copy only R.java files that changed, so javac does not recompile everything on every build
gen=$build/generated-sources/aapt
(cd "$tmp" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$gen/$f"; then
    mkdir -p "$(dirname "$gen/$f")"
    cp "$tmp/$f" "$gen/$f"
  fi
done

# 3. Robolectric's build-system properties
cfg=$build/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$build/resources.ap_
android_custom_package=$app_pkg
EOF
