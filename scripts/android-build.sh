#!/usr/bin/env bash
# The two Android build steps that Maven has no plugin for; exec-maven-plugin calls them.
#
#   android-build.sh unpack-aars AAR_DIR OUT_CLASSES_DIR RES_ZIP      (build-support/android-libs)
#       classes.jar + libs/*.jar of every AAR in AAR_DIR  -> unpacked into OUT_CLASSES_DIR
#       res/, AndroidManifest.xml, R.txt of every AAR     -> RES_ZIP, one folder per AAR
#   android-build.sh sources BASEDIR BUILD_DIR                                    (the app)
#       BASEDIR/src/main/java less the files listed in BASEDIR/excluded-sources.txt
#       (one path a line, from BASEDIR; # starts a comment) -> BUILD_DIR/main-java
#   android-build.sh resources BASEDIR BUILD_DIR APP_PACKAGE                       (the app)
#       aapt over BASEDIR/src/main/{AndroidManifest.xml,res} + BUILD_DIR/aar/*/res:
#       R.java for APP_PACKAGE and each AAR's package -> BUILD_DIR/generated-sources/r
#       binary resources that Robolectric loads       -> BUILD_DIR/resources.ap_
set -euo pipefail
export LC_ALL=C
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

need() { command -v "$1" >/dev/null || { echo "android-build.sh: '$1' not found; run scripts/setup.sh" >&2; exit 1; }; }

cmd=${1:?usage: android-build.sh unpack-aars|resources ...}; shift
case "$cmd" in
unpack-aars)
  aars=${1:?AAR_DIR}; out=${2:?OUT_CLASSES_DIR}; reszip=${3:?RES_ZIP}
  need unzip; need jar
  work=$(dirname "$reszip")/aar-unpacked
  rm -rf "$work" "$reszip"; mkdir -p "$work/jars" "$work/res" "$out"
  : > "$work/entries"
  n_aar=0
  for aar in "$aars"/*.aar; do
    n=$(basename "$aar" .aar); n_aar=$((n_aar + 1))
    # everything but the code -> res zip (res/, AndroidManifest.xml, R.txt, ...)
    mkdir -p "$work/res/$n"
    unzip -q -o "$aar" -x classes.jar -d "$work/res/$n"
    rm -rf "$work/res/$n/libs"
    # the code: classes.jar in every AAR, libs/*.jar in some
    unzip -Z1 "$aar" | grep -E '^(classes\.jar|libs/[^/]+\.jar)$' | while read -r e; do
      unzip -q -o "$aar" "$e" -d "$work/jars/$n"
    done
    for j in "$work/jars/$n"/classes.jar "$work/jars/$n"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -Z1 "$j" | grep -v '/$' | grep -vx 'META-INF/MANIFEST.MF' >> "$work/entries" || true
      unzip -q -o "$j" -d "$out"
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  # The same entry in two AARs would silently overwrite one with the other. A clash of
  # META-INF/*.kotlin_module would hide Kotlin top-level functions: stop on that one.
  dups=$(sort "$work/entries" | uniq -d)
  if [ -n "$dups" ]; then
    echo "android-build.sh: entries found in more than one AAR:" >&2; echo "$dups" | head -20 >&2
    if echo "$dups" | grep -q '\.kotlin_module$'; then exit 1; fi
  fi
  jar --create --no-manifest --file "$reszip" -C "$work/res" .
  echo "android-build.sh: $n_aar AARs: $(wc -l < "$work/entries") class-path entries -> $out, resources -> $reszip"
  ;;
sources)
  base=${1:?BASEDIR}; build=${2:?BUILD_DIR}
  out=$build/main-java
  rm -rf "$out"; mkdir -p "$out"
  cp -r "$base/src/main/java/." "$out/"
  n=0
  while read -r f; do
    f=${f%%#*}; f=${f%"${f##*[![:space:]]}"}
    [ -n "$f" ] || continue
    case "$f" in src/main/java/*) ;; *) echo "android-build.sh: $f is not under src/main/java" >&2; exit 1 ;; esac
    [ -f "$base/$f" ] || { echo "android-build.sh: excluded-sources.txt names $f, which does not exist" >&2; exit 1; }
    rm -f "$out/${f#src/main/java/}"; n=$((n + 1))
  done < "$base/excluded-sources.txt"
  echo "android-build.sh: sources: $(find "$out" -type f -name '*.[kj]*' | wc -l) files -> $out ($n left out, excluded-sources.txt)"
  ;;
resources)
  base=${1:?BASEDIR}; build=${2:?BUILD_DIR}; app_pkg=${3:?APP_PACKAGE}
  need aapt
  [ -f "$FRAMEWORK_RES" ] || { echo "android-build.sh: $FRAMEWORK_RES missing; run scripts/setup.sh" >&2; exit 1; }
  aar=$build/aar; gen=$build/generated-sources/r
  rm -rf "$gen"; mkdir -p "$gen"
  # -S order is priority: the app's res first, then the AARs' (aapt: first match wins;
  # --auto-add-overlay lets the later folders add what the app does not define)
  res=(-S "$base/src/main/res")
  pkgs=()
  for d in "$aar"/*/; do
    d=${d%/}
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
  # each library gets its own R class (same ids as the app's): library code reads <its package>.R
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd: -)
  cmdline=(aapt package -f -m --auto-add-overlay --no-version-vectors
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}"
    -I "$FRAMEWORK_RES"
    --custom-package "$app_pkg" --extra-packages "$extra"
    -J "$gen" -F "$build/resources.ap_")
  # the app's assets go into the package too: Robolectric reads them from there
  [ -d "$base/src/main/assets" ] && cmdline+=(-A "$base/src/main/assets")
  printf '%q ' "${cmdline[@]}" > "$build/aapt-command.txt"; echo >> "$build/aapt-command.txt"
  "${cmdline[@]}"
  echo "android-build.sh: aapt: R for $app_pkg + ${#pkgs[@]} library packages -> $gen, $build/resources.ap_"
  ;;
*) echo "android-build.sh: unknown command $cmd" >&2; exit 2 ;;
esac
