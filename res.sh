#!/bin/bash
# Run by Maven (generate-sources) in the project directory, with the build folder as $1, after maven-dependency-plugin:list wrote every
# resolved AAR, with its scope and file, to target/aars.txt. Unpacks each AAR afresh into target/aar/,
# puts its classes.jar and libs/*.jar on the class path (unzipped into target/classes; test-scope AARs
# into target/test-classes), then aapt makes R.java for the app and for every library package that has
# resources, and the resources apk that Robolectric loads.
set -euo pipefail
T=${1:-target}; A=$T/aar; M=src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $M | head -1)
rm -rf $A $T/generated-sources/r $T/classes $T/test-classes   # no stale classes after a version change
mkdir -p $A $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=() X=(com.mibezo.ratelib com.welnedor.feedbacklib)   # library parts kept in the app's sources
while read -r scope f; do
  d=$A/$(basename "$f" .aar) out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && X+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done < <(awk -F: '/\.aar/ { sub(/ .*/, "", $NF); print $(NF-1), $NF }' $T/aars.txt)
# aapt 1 does not take some aapt2-era syntax found in AARs: rewrite it in the unpacked copies
find $A -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find $A -path '*/res/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
[ -d src/main/assets ] && S+=(-A src/main/assets)   # packed into the apk; Robolectric serves them
aapt package -f -m --auto-add-overlay -M $M -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${X[*]}")" -F $T/resources.apk
# each R.java holds every resource; dropping aapt's javadoc makes them ~6x smaller
find $T/generated-sources/r -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d' {} +
# Robolectric (binary resources mode) reads this from the test class path
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/$M
android_resource_apk=$(cd $T && pwd)/resources.apk
android_custom_package=$PKG
EOT
