#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin at generate-sources, after
# maven-dependency-plugin copied the compiler plugin (target/kae) and every AAR (target/aar-files).
# Env (set in pom.xml): BUILD_DIR (absolute), APP_PACKAGE, EXTRA_PACKAGES (a:b:c), JAVA_HOME_DIR,
#                       [FRAMEWORK_RES] (default: Debian's android-framework-res, API 29)
# Needs: aapt, android-framework-res, unzip (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
cd "$(dirname "$0")/.."
T="$BUILD_DIR"
FW="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

# 1. kotlin-android-extensions -> loadable by kotlin-maven-plugin (see tools/KaePrep.java)
if [ ! "$T/kae/kae-plugin.jar" -nt "$T/kae/kotlin-android-extensions.jar" ]; then
  "$JAVA_HOME_DIR/bin/java" -cp "$T/kae/lib/*" tools/KaePrep.java \
    "$T/kae/kotlin-android-extensions.jar" "$T/kae/kae-plugin.jar"
fi

# 2. Whenever the set of AARs changed (always on a clean build): unzip each into target/aars/<groupId>.<artifactId>/
#    and put its code on the class path by unzipping classes.jar (+ libs/*.jar) into target/classes, the only
#    class-path directory Maven lets a build fill after dependency resolution (nothing is compiled yet here).
sig="$(cat "$T"/aar-files/*.aar | md5sum | cut -d' ' -f1)"
stamp="$T/classes/META-INF/aar-classes.md5"
if [ "$(cat "$stamp" 2>/dev/null)" != "$sig" ]; then
  rm -rf "$T/aars" "$T/classes"
  mkdir -p "$T/classes"
  for a in "$T"/aar-files/*.aar; do
    d="$T/aars/$(basename "$a" .aar)"
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    # aapt2-only syntax -> aapt (v1): <id name=".."/>, and format= on android: attrs in declare-styleable
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' {} +
    fi
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF"
  echo "$sig" > "$stamp"
fi

# 3. Resources: app res first (wins), then every AAR's res. R.java for the app package, the extra
#    packages and every AAR package that has resources (non-empty R.txt); resource apk for Robolectric.
RES=(src/main/res)
pkgs=()
for d in "$T"/aars/*/; do
  # the support library is there for ARouter's classes only; androidx holds the same resources
  case "$d" in */com.android.support.*) continue ;; esac
  if [ -d "${d}res" ]; then RES+=("${d}res"); fi
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "${d}AndroidManifest.xml")")
  fi
done
# aapt (v1) rejects forward references (@id/x before @+id/x) that aapt2 accepts: declare every id up front
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_]+' --include='*.xml' "${RES[@]}" || true; } | sed 's/.*id\///' | sort -u |
    sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
RES+=("$T/aapt-ids")
S=(); for r in "${RES[@]}"; do S+=(-S "$r"); done
EXTRA="$(IFS=:; echo "${EXTRA_PACKAGES}${EXTRA_PACKAGES:+${pkgs[*]:+:}}${pkgs[*]}")"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${S[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# 4. Robolectric (binary resources mode): where the resource apk and the manifest are
cfg="$T/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: R.java for $(find "$T/generated-sources/r" -name R.java | wc -l) packages," \
     "$(du -h "$T/resources.ap_" | cut -f1) resource apk"
