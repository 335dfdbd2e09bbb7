#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path,
# mirrors the included sources for kotlinc, and makes R and the packaged resources with aapt.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/aar" "$out/generated-sources/r" "$out/no-sourcepath"

unpack() { # list-file target-dir
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    name=$(echo "$aar" | sed 's|.*/repository/||; s|/|_|g')
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qqo "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
    done
    echo "$dir"
  done
}
unpack "$out/aars-main.txt" "$out/classes" > "$out/aar-dirs.txt"
unpack "$out/aars-test.txt" "$out/test-classes" > /dev/null

# The files the pom's exclude list keeps out of the build.
sed -n '/EXCLUDES:/,/END EXCLUDES/p' "$root/pom.xml" | sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' > "$out/excludes.txt"

# kotlinc sees the included sources only.
rm -rf "$out/kotlin-src" && mkdir -p "$out/kotlin-src"
(cd "$root/src/main/java" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | grep -vxFf "$out/excludes.txt" | while read -r f; do
  mkdir -p "$out/kotlin-src/$(dirname "$f")" && ln "$root/src/main/java/$f" "$out/kotlin-src/$f" 2>/dev/null || cp "$root/src/main/java/$f" "$out/kotlin-src/$f"
done

# R for the app, its own module packages and the libraries, and the packaged resources.
res_args=(-S "$root/src/main/res")
pkgs="com.belnera.component:com.belnera.im:com.belnera.meet:com.belnera.card:com.belnera.impush:com.belnera.sdk:com.dalbedor.baseinfo"
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done < "$out/aar-dirs.txt"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$out/generated-sources/r" -F "$out/res.ap_"
# The tree holds its own Manifest class.
rm -f "$out/generated-sources/r/com/belnera/dalbedor/Manifest.java"
