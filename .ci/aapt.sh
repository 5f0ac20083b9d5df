# Unpacks each aar (its classes into target/classes) and generates R with aapt over the app's and the aars' resources.
set -e
mkdir -p target/generated-sources/r target/classes
res=""; pkgs=""
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  # unzip exits 11 when a classes.jar holds nothing but META-INF
  [ -f "$d/classes.jar" ] && { unzip -o -q "$d/classes.jar" -x 'META-INF/*' -d target/classes || [ $? = 11 ]; }
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
