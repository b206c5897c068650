#!/usr/bin/env bash
# ARouter in a Maven build. Env: BUILD_DIR, JAVA_HOME_DIR.
#   dedupe   (process-sources, after kapt): where the first commit holds an injector
#            (`X$$ARouter$$Autowired`) that arouter-compiler also generates, the generated copy is
#            dropped, so each class is built once, from the first commit's file.
#   register (process-classes): tools/ArouterRegister.java registers the generated route tables.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$BUILD_DIR"
case "$1" in
  dedupe)
    for f in $(find "$T/generated-sources/kapt/compile" -name '*$$ARouter$$Autowired.java' 2>/dev/null); do
      n="$(basename "$f" .java)"
      if grep -rqF "class \`$n\`" src/main/java; then rm "$f"; echo "arouter: $n built from src/main/java"; fi
    done ;;
  register)
    "$JAVA_HOME_DIR/bin/java" -cp "$T/kae/lib/*" tools/ArouterRegister.java \
      "$T/aars/com.alibaba.arouter-api/classes.jar" "$T/classes" ;;
esac
