#!/usr/bin/env bash
# What ARouter's Gradle plugin (arouter-register) does in a phone build, run at process-classes:
# tools/ArouterRegister.java registers the route tables arouter-compiler generated.
# Env: BUILD_DIR, JAVA_HOME_DIR.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$BUILD_DIR"
"$JAVA_HOME_DIR/bin/java" -cp "$T/kae/lib/*" tools/ArouterRegister.java \
  "$T/aars/com.alibaba.arouter-api/classes.jar" "$T/classes"
