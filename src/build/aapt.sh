#!/usr/bin/env bash
# Links the app's resources with those of the AARs (Debian's aapt v1) and writes R.java for the app and each library.
# usage: aapt.sh <app package> <framework-res.apk> <build dir>
set -euo pipefail
pkg=$1; framework=$2; target=$3
aars=$target/aar/main
# aapt2-isms that aapt v1 rejects, patched in the exploded AAR copies only
for d in "$aars"/*/res; do
  [ -d "$d" ] || continue
  find "$d" -path '*/values*/*.xml' -print0 | xargs -0 -r grep -l '<id name=' | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
  find "$d" -path '*/values*/*.xml' -print0 | xargs -0 -r grep -l 'name="android:' | xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' || true
  find "$d" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r grep -l '"@id/' | xargs -r sed -i -E 's#"@id/#"@+id/#g' || true
done
args=(-S src/main/res)
extra=()
for a in "$aars"/*/; do
  if [ -d "$a/res" ]; then args+=(-S "$a/res"); fi
  if [ -f "$a/AndroidManifest.xml" ] && { [ -d "$a/res" ] || [ -s "$a/R.txt" ]; }; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$target/generated-sources/aapt" "$target/aapt"
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/aapt" --extra-packages "$extras" -F "$target/aapt/resources.ap_" >/dev/null
cp src/main/AndroidManifest.xml "$target/aapt/AndroidManifest.xml"
