#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR, puts its classes in classes/, makes R for the app
# and every library with resources, and the resource APK and test config that Robolectric reads.
set -e
res="" packages=""
mkdir -p classes r test-classes/com/android/tools
for aar in aar/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 takes no <id> element in values: write it as an item.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
done
app=$(cd .. && pwd)
aapt package -f -m --auto-add-overlay -M "$app/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$app/src/main/res" $res \
    --extra-packages "${packages#:}" -J r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.ralsafen.lpl2020
END
