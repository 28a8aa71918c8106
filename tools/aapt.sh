#!/bin/bash
# Links the app's resources with those of every AAR; writes R.java for the app and each library package.
set -e
cd "$(dirname "$0")/.."
T=target; A=$T/aars
for f in $A/*.aar; do d=${f%.aar}; [ -d $d ] || unzip -qo $f -d $d; done
rm -rf $T/classes  # no class of an earlier compile may stand in for a source that changed
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
for d in $A/*/; do [ -f $d/classes.jar ] && { unzip -qqo $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }; done
python3 tools/fixres.py $A $T/aar-res /usr/share/android-framework-res/framework-res.apk
res=(); pk=()
res+=(-S $T/aar-res/_newer)
for d in $A/*/; do
  n=$(basename $d)
  [ -d $T/aar-res/$n ] && res+=(-S $T/aar-res/$n)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && [ -s $d/R.txt ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=fortuna.vegas.android
P
