# Unpacks the AARs and makes R with Debian's aapt.
set -e
cd target
mkdir -p classes gen
res= packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  python3 -m zipfile -e $aar $dir
  [ ! -f $dir/classes.jar ] || python3 -m zipfile -e $dir/classes.jar classes
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  packages="$packages:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --extra-packages ${packages#:} -J gen \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
