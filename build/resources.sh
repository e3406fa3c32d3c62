#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks each AAR that copy-dependencies put in
# target/aar-files, puts its classes on the class path (target/classes), and runs Debian's aapt over
# the app's resources and the AARs' to make target/gen (R and R2) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
mkdir -p $T/aars $T/classes $T/gen
res=() pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Every package whose R (or R2) the code names: imported, or used bare in the package itself;
# packages whose R.java is in the sources keep their own.
src=src/main/java
own=$(find $src -name R.java | xargs -r grep -h '^package' | sed 's/package \(.*\);.*/\1/')
imported=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R2?;' $src | sed -E 's/import (.*)\.R2?;/\1/')
bare=$(grep -rlE '(^|[^.A-Za-z0-9_])R2?\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|raw|mipmap|integer|bool|xml|animator|font|plurals|menu)\.' $src \
  | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R2?;' | xargs -r grep -h '^package' | sed 's/package \(.*\);.*/\1/')
qualified=$(grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R2?\.[a-z]+\.' $src | sed -E 's/\.R2?\.[a-z]+\.$//' | grep -v '^android\.' || true)
r2=$( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R2;' $src | sed -E 's/import (.*)\.R2;/\1/'
  grep -rlE '(^|[^.A-Za-z0-9_])R2\.[a-z]+\.' $src | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R2;' \
    | xargs -r grep -h '^package' | sed 's/package \(.*\);.*/\1/') | sort -u)
for p in $(printf '%s\n' $imported $bare $qualified | sort -u); do
  grep -qxF "$p" <<<"$own" || [ "$p" = com.iqiyi.wow ] || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "$extra" \
  "${assets[@]}" -F $T/resources.ap_
for p in $r2; do
  d=$T/gen/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
