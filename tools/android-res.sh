#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources):
#   bash tools/android-res.sh BASEDIR TARGETDIR EXTRA_R_PACKAGES
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}:
#    classes.jar + libs/*.jar of main AARs -> target/classes      (compile and test class path)
#    classes.jar + libs/*.jar of test AARs -> target/test-classes (test class path only)
#    res/ + AndroidManifest.xml             -> target/aar-x/<scope>/<name>/
# 2. links src/main/res with every AAR's res/ against Debian's framework-res.apk, giving
#    target/generated-sources/aapt/**/R.java  (manifest package, EXTRA_R_PACKAGES, every AAR package;
#                                             one table, so the same ids in every R)
#    target/resources.ap_                     (resources.arsc + binary manifest + assets, for Robolectric)
# aapt2 comes from Debian's apt package "aapt".
set -euo pipefail
BASEDIR=$1
OUT=$2
EXTRA_R_PACKAGES=${3:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for t in aapt2 unzip; do
  command -v "$t" >/dev/null || { echo "$t not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# AAR res/ is written for aapt2 and a newer framework than Debian bookworm's (API 29).
sanitize() {
  local e=(-e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g')
  # android:lStar is API 31. The local attr android_lStar keeps the field
  # R.styleable.ColorStateListItem_android_lStar that androidx.core's classes read.
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E "${e[@]}"
}

res_dirs=()
pkgs=()
[ -n "$EXTRA_R_PACKAGES" ] && IFS=: read -r -a pkgs <<<"$EXTRA_R_PACKAGES"

for scope in main test; do
  classes_out="$OUT/classes"; [ "$scope" = test ] && classes_out="$OUT/test-classes"
  mkdir -p "$classes_out"
  for aar in "$OUT/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$OUT/aar-x/$scope/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes_out"
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && { sanitize "$dir/res"; res_dirs+=("$dir/res"); }
      if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then   # this library's code reads an R class
        pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
      fi
    fi
  done
  rm -f "$classes_out/META-INF/MANIFEST.MF"
done

gen="$OUT/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

run() { "$@" || { echo "failed: $*" >&2; exit 1; }; }

flat="$OUT/aapt2-flat"; rm -rf "$flat"; mkdir -p "$flat"
overlays=()
i=0
for d in "${res_dirs[@]}" "$BASEDIR/src/main/res"; do   # later -R overrides earlier: app last
  i=$((i + 1)); z="$flat/$(printf %03d $i).zip"
  run aapt2 compile --dir "$d" -o "$z"
  overlays+=(-R "$z")
done
run aapt2 link --auto-add-overlay --no-version-vectors \
  -I "$FRAMEWORK_RES" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  "${overlays[@]}" "${assets[@]}" \
  --java "$gen" --extra-packages "$extra" \
  -o "$OUT/resources.ap_"
