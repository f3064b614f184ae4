#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the Android libraries that
# maven-dependency-plugin copied to target/libs, then links all resources with aapt into R.java
# and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$target"

rm -rf pulltorefresh ultra-ptr androidx-test-monitor generated-sources/r
unzip -q -o libs/pulltorefresh.apklib -d pulltorefresh
unzip -q -o libs/ultra-ptr.aar -d ultra-ptr
unzip -q -o libs/androidx-test-monitor.aar classes.jar -d androidx-test-monitor
mkdir -p classes generated-sources/r test-classes/com/android/tools
unzip -q -o ultra-ptr/classes.jar -d classes -x 'META-INF/*'

aapt package -f -m --auto-add-overlay \
  --extra-packages com.handmark.pulltorefresh.library:in.srain.cube.views.ptr \
  -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S pulltorefresh/res -S ultra-ptr/res \
  -I "$framework" \
  -F resources.ap_

cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example.youshi
PROPS
