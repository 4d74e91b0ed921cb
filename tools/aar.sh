#!/usr/bin/env bash
# Make AAR dependencies usable in a plain Maven build and compile resources with aapt (v1).
# Run by exec-maven-plugin in generate-sources:   bash tools/aar.sh <basedir> <builddir>
# Reads the AAR lists written by maven-dependency-plugin:build-classpath (':'-separated paths):
#   <builddir>/aar/main.txt   AARs of scope compile/runtime (direct and transitive)
#   <builddir>/aar/test.txt   AARs of scope test (androidx.test:monitor etc. from Robolectric)
# Writes:
#   <builddir>/classes/             classes.jar (+ libs/*.jar) of each main AAR, so kotlinc,
#                                   javac and surefire see them (target/classes is on every path)
#   <builddir>/test-classes/        the same for test AARs
#   <builddir>/generated-sources/r/ R.java for the app and for each library package
#   <builddir>/resources.ap_        compiled resources + manifest, for Robolectric
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1 out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
exploded=$out/aar/exploded
rm -rf "$exploded" "$out/generated-sources/r"
mkdir -p "$exploded" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
ln -sfn classes "$out/kotlin-classes"

package_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(package_of "$manifest")
res=(-S "$base/src/main/res")   # the first -S wins: the app's, then the libraries' in Maven's order
pkgs=()

unpack() {  # unpack <aar> <classes-dir> <with-resources: 0|1>
  local d=$exploded/$(basename "$1" .aar) j p
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  [ "$3" = 1 ] || return 0
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand of 2021+ libraries: <id name="x"/> -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  # library code looks up its resources through its own R class (e.g. androidx.appcompat.R);
  # a library with an empty R.txt has none
  if [ -s "$d/R.txt" ]; then
    p=$(package_of "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
  return 0
}

aars() { [ -s "$1" ] && tr ':' '\n' < "$1"; echo; }
while read -r a; do [ -z "$a" ] || unpack "$a" "$out/classes" 1; done < <(aars "$out/aar/main.txt")
while read -r a; do [ -z "$a" ] || unpack "$a" "$out/test-classes" 0; done < <(aars "$out/aar/test.txt")

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
echo "aar.sh: ${#pkgs[@]} library R packages, $(( ${#res[@]} / 2 )) res dirs -> $out/resources.ap_"
